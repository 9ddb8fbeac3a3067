/*
 * A message list answer: the messages, the server's clock and two flags kept as text.
 */
package com.welvoto.entity;

import java.util.List;

public class MessageList extends BaseModel {

    private String showWriteMsgIntercept;
    /**
     * Null, not empty, when the answer has no messages.
     */
    private List<Message> listMsg;
    /**
     * Stays 0 when the answer does not carry it.
     */
    private long systemTime;
    private String isShowSendVipByPraise;

    public String getShowWriteMsgIntercept() { return showWriteMsgIntercept; }
    public void setShowWriteMsgIntercept(String showWriteMsgIntercept) { this.showWriteMsgIntercept = showWriteMsgIntercept; }

    public List<Message> getListMsg() { return listMsg; }
    public void setListMsg(List<Message> listMsg) { this.listMsg = listMsg; }

    public long getSystemTime() { return systemTime; }
    public void setSystemTime(long systemTime) { this.systemTime = systemTime; }

    public String getIsShowSendVipByPraise() { return isShowSendVipByPraise; }
    public void setIsShowSendVipByPraise(String isShowSendVipByPraise) { this.isShowSendVipByPraise = isShowSendVipByPraise; }
}
