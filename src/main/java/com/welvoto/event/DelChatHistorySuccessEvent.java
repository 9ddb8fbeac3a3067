package com.welvoto.event;

/**
 * 删除历史聊天记录成功
 */

public class DelChatHistorySuccessEvent {
}
