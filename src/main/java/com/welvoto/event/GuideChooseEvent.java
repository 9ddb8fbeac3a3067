package com.welvoto.event;

/**
 * 启动引导页去筛选条件
 */

public class GuideChooseEvent {
}
