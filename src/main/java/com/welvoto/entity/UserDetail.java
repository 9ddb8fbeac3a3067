/*
 * Wraps one User with a String value beside it on top of BaseModel; both start null and are kept
 * and returned by reference.
 */
package com.welvoto.entity;

public class UserDetail extends BaseModel {

    private User userEnglish;
    private String showWriteMsgIntercept;

    public User getUserEnglish() { return userEnglish; }
    public void setUserEnglish(User userEnglish) { this.userEnglish = userEnglish; }

    public String getShowWriteMsgIntercept() { return showWriteMsgIntercept; }
    public void setShowWriteMsgIntercept(String showWriteMsgIntercept) { this.showWriteMsgIntercept = showWriteMsgIntercept; }
}
