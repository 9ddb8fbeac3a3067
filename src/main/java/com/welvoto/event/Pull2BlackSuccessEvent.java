package com.welvoto.event;

/**
 * 拉黑成功
 */

public class Pull2BlackSuccessEvent {
}
