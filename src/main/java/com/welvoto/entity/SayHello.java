/*
 * An answer with a match flag kept as text, the matched User and a cutDownTime number.
 */
package com.welvoto.entity;

public class SayHello extends BaseModel {

    private String isMatched;
    private User matchUser;
    /**
     * Stays 0 when the answer does not carry it.
     */
    private long cutDownTime;

    public String getIsMatched() { return isMatched; }
    public void setIsMatched(String isMatched) { this.isMatched = isMatched; }

    public User getMatchUser() { return matchUser; }
    public void setMatchUser(User matchUser) { this.matchUser = matchUser; }

    public long getCutDownTime() { return cutDownTime; }
    public void setCutDownTime(long cutDownTime) { this.cutDownTime = cutDownTime; }
}
