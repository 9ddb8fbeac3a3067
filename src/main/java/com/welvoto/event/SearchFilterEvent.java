package com.welvoto.event;

import java.util.List;

/**
 * 跳转到按关键词搜索
 */

public class SearchFilterEvent {

    private int type;
    private List<String> keywords;

    public SearchFilterEvent(int type, List<String> keywords) {
        this.type = type;
        this.keywords = keywords;
    }

    public int getType() {
        return type;
    }

    public List<String> getKeywords() {
        return keywords;
    }

}
