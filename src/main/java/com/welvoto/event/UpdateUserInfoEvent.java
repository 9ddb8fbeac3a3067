package com.welvoto.event;

/**
 * 更新用户资料
 */

public class UpdateUserInfoEvent {
}
