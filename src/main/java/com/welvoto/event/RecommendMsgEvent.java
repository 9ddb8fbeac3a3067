package com.welvoto.event;

public class RecommendMsgEvent {

    private String message;

    public RecommendMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
