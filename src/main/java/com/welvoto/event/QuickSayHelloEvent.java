package com.welvoto.event;

/**
 * 快速打招呼
 */

public class QuickSayHelloEvent {
}
