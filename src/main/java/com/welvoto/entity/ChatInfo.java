/*
 * A chat list answer: the total unread count, a showWriteMsgIntercept flag kept as text, the
 * server's clock and the chats.
 */
package com.welvoto.entity;

import java.util.List;

public class ChatInfo extends BaseModel {

    /**
     * Stays 0 when the answer does not carry it.
     */
    private int totalUnread;
    private String showWriteMsgIntercept;
    private long systemTime;
    /**
     * Null, not empty, when there are no chats.
     */
    private List<Chat> listChat;

    public int getTotalUnread() { return totalUnread; }
    public void setTotalUnread(int totalUnread) { this.totalUnread = totalUnread; }

    public String getShowWriteMsgIntercept() { return showWriteMsgIntercept; }
    public void setShowWriteMsgIntercept(String showWriteMsgIntercept) { this.showWriteMsgIntercept = showWriteMsgIntercept; }

    public long getSystemTime() { return systemTime; }
    public void setSystemTime(long systemTime) { this.systemTime = systemTime; }

    public List<Chat> getListChat() { return listChat; }
    public void setListChat(List<Chat> listChat) { this.listChat = listChat; }
}
