/*
 * One message: the sender's uid, the type kept as text, the content and the creation time.
 */
package com.welvoto.entity;

public class Message {

    private String uid;
    private String msgType;
    private String content;
    /**
     * Named in milliseconds, and stays 0 when the answer does not carry it.
     */
    private long createDateMills;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public long getCreateDateMills() { return createDateMills; }
    public void setCreateDateMills(long createDateMills) { this.createDateMills = createDateMills; }
}
