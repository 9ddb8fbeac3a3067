/*
 * Holds a province name, the only part of an area that the visitor rows read.
 */
package com.welvoto.entity;

public class Area {

    private String provinceName;

    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
}
