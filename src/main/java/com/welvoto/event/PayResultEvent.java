package com.welvoto.event;

/**
 * 支付结果
 */

public class PayResultEvent {

    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

}
