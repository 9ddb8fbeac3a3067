package com.welvoto.event;

/**
 * 更新会员信息
 */

public class UpdatePurchaseEvent {
}
