/*
 * An admin chat answer: the success flag and message from BaseModel, one admin chat's info, the
 * server's clock and that chat's messages.
 */
package com.welvoto.entity;

import java.util.List;

public class AdminMsg extends BaseModel {

    private AdminChatInfo adminChatInfo;
    /**
     * Stays 0 when the answer does not carry it.
     */
    private long systemTime;
    /**
     * Null, not empty, when the answer has no messages.
     */
    private List<Message> adminChatMsgList;

    public AdminChatInfo getAdminChatInfo() { return adminChatInfo; }
    public void setAdminChatInfo(AdminChatInfo adminChatInfo) { this.adminChatInfo = adminChatInfo; }

    public long getSystemTime() { return systemTime; }
    public void setSystemTime(long systemTime) { this.systemTime = systemTime; }

    public List<Message> getAdminChatMsgList() { return adminChatMsgList; }
    public void setAdminChatMsgList(List<Message> adminChatMsgList) { this.adminChatMsgList = adminChatMsgList; }
}
