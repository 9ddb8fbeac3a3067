package com.welvoto.event;

public class UpdateQuestionEvent {
}
