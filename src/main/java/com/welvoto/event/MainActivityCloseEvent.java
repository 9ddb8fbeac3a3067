package com.welvoto.event;

/**
 * 退出主页面
 */

public class MainActivityCloseEvent {
}
