/*
 * Summary of one chat: the time in milliseconds, the unread count, a status code and the last
 * content.
 */
package com.welvoto.entity;

public class ChatMsg {

    /**
     * Named in milliseconds, and stays 0 when unset.
     */
    private long addTimeMills;
    /**
     * Counted per chat, while ChatInfo carries the total.
     */
    private int unreadCount;
    private int chatStatus;
    private String lastContent;

    public long getAddTimeMills() { return addTimeMills; }
    public void setAddTimeMills(long addTimeMills) { this.addTimeMills = addTimeMills; }

    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }

    public int getChatStatus() { return chatStatus; }
    public void setChatStatus(int chatStatus) { this.chatStatus = chatStatus; }

    public String getLastContent() { return lastContent; }
    public void setLastContent(String lastContent) { this.lastContent = lastContent; }
}
