/*
 * One chat list entry: the other user's base data and the chat's summary, both null until set.
 */
package com.welvoto.entity;

public class Chat {

    private UserBase userBaseEnglish;
    private ChatMsg chat;

    public UserBase getUserBaseEnglish() { return userBaseEnglish; }
    public void setUserBaseEnglish(UserBase userBaseEnglish) { this.userBaseEnglish = userBaseEnglish; }

    public ChatMsg getChat() { return chat; }
    public void setChat(ChatMsg chat) { this.chat = chat; }
}
