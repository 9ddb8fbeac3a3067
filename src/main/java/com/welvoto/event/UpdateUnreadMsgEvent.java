package com.welvoto.event;

/**
 * 更新未读消息数量
 */

public class UpdateUnreadMsgEvent {

    private int count;

    public UpdateUnreadMsgEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
