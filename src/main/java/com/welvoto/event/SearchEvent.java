package com.welvoto.event;

/**
 * 根据筛选条件搜索
 */

public class SearchEvent {
}
