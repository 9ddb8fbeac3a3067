/*
 * One user with match and like state kept as text. These fields have the same names as the ones
 * VisitorAdapter reads: isMatched "1" is matched, isSayHello "1" is liked and "-1" is disliked.
 */
package com.welvoto.entity;

public class LikeMeUser {

    private UserBase userBaseEnglish;
    private String isMatched;
    private String isSayHello;

    public UserBase getUserBaseEnglish() { return userBaseEnglish; }
    public void setUserBaseEnglish(UserBase userBaseEnglish) { this.userBaseEnglish = userBaseEnglish; }

    public String getIsMatched() { return isMatched; }
    public void setIsMatched(String isMatched) { this.isMatched = isMatched; }

    public String getIsSayHello() { return isSayHello; }
    public void setIsSayHello(String isSayHello) { this.isSayHello = isSayHello; }
}
