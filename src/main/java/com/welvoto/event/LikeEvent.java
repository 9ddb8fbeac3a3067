package com.welvoto.event;

/**
 * 关注
 */

public class LikeEvent {
}
