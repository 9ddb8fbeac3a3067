package com.welvoto.event;

/**
 * 注册成功
 */

public class RegisterSuccessEvent {
}
