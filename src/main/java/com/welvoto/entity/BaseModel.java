/*
 * Common fields of server answers: a success flag kept as text and a message. Subclasses add their
 * own data.
 */
package com.welvoto.entity;

public class BaseModel {

    private String isSucceed;
    private String msg;

    public String getIsSucceed() { return isSucceed; }
    public void setIsSucceed(String isSucceed) { this.isSucceed = isSucceed; }

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
