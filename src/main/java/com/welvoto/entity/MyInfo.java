/*
 * An answer carrying one User under userEnglish, null until set.
 */
package com.welvoto.entity;

public class MyInfo extends BaseModel {

    private User userEnglish;

    public User getUserEnglish() { return userEnglish; }
    public void setUserEnglish(User userEnglish) { this.userEnglish = userEnglish; }
}
