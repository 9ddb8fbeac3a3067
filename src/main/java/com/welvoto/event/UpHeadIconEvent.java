package com.welvoto.event;

/**
 * 更新头像
 */

public class UpHeadIconEvent {
}
