package com.welvoto.event;

/**
 * 接收到管理员消息
 */

public class UpdateAdminMsgEvent {
}
