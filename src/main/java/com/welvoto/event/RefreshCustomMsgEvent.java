package com.welvoto.event;

/**
 * 刷新群发消息
 */

public class RefreshCustomMsgEvent {
}
