package com.welvoto.event;

/**
 * 接收到聊天消息
 */

public class ChatMsgUpdateEvent {
}
