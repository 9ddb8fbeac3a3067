/*
 * Pairs a chat's summary with the UserBase of the other side. Both fields stay null until set.
 */
package com.welvoto.entity;

public class AdminChatInfo {

    private ChatMsg chat;
    private UserBase userBaseEnglish;

    public ChatMsg getChat() { return chat; }
    public void setChat(ChatMsg chat) { this.chat = chat; }

    public UserBase getUserBaseEnglish() { return userBaseEnglish; }
    public void setUserBaseEnglish(UserBase userBaseEnglish) { this.userBaseEnglish = userBaseEnglish; }
}
