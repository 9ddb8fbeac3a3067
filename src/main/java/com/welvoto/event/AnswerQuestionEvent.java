package com.welvoto.event;

/**
 * 回答问题成功
 */

public class AnswerQuestionEvent {
}
