/*
 * One user found by a search, with base data and isSayHello kept as text. VisitorAdapter reads a
 * field of this name as "1" for liked and "-1" for disliked.
 */
package com.welvoto.entity;

public class SearchUser {

    private UserBase userBaseEnglish;
    private String isSayHello;

    public UserBase getUserBaseEnglish() { return userBaseEnglish; }
    public void setUserBaseEnglish(UserBase userBaseEnglish) { this.userBaseEnglish = userBaseEnglish; }

    public String getIsSayHello() { return isSayHello; }
    public void setIsSayHello(String isSayHello) { this.isSayHello = isSayHello; }
}
