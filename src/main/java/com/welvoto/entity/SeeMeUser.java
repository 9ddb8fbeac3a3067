/*
 * Pairs one UserBase with per-entry values: two String fields and a long time in milliseconds. The
 * UserBase is kept by reference, so changes made through its getter show in this object; nothing
 * is checked, and fields stay null or 0 until set.
 */
package com.welvoto.entity;

public class SeeMeUser {

    private UserBase userBaseEnglish;
    /**
     * A String here, while User keeps fields of the same names as ints.
     */
    private String isSayHello;
    private String isMatched;
    private long addTimeMills;

    public UserBase getUserBaseEnglish() { return userBaseEnglish; }
    public void setUserBaseEnglish(UserBase userBaseEnglish) { this.userBaseEnglish = userBaseEnglish; }

    public String getIsSayHello() { return isSayHello; }
    public void setIsSayHello(String isSayHello) { this.isSayHello = isSayHello; }

    public String getIsMatched() { return isMatched; }
    public void setIsMatched(String isMatched) { this.isMatched = isMatched; }

    public long getAddTimeMills() { return addTimeMills; }
    public void setAddTimeMills(long addTimeMills) { this.addTimeMills = addTimeMills; }
}
