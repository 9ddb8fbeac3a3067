/*
 * Wraps one Area, which stays null until set.
 */
package com.welvoto.entity;

public class AreaBean {

    private Area area;

    public Area getArea() { return area; }
    public void setArea(Area area) { this.area = area; }
}
