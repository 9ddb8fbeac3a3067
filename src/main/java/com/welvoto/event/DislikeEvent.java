package com.welvoto.event;

public class DislikeEvent {
}
