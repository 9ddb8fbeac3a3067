package com.welvoto.event;

/**
 * 主页更新会员信息
 */

public class MainPayUpdatePurchaseEvent {
}
