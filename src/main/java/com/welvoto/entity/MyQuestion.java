/*
 * An answer with a list of question tags. toString returns its JSON through fastjson, including
 * isSucceed and msg from BaseModel.
 */
package com.welvoto.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class MyQuestion extends BaseModel {

    private List<TQuestionTag> questionTags;

    public List<TQuestionTag> getQuestionTags() { return questionTags; }
    public void setQuestionTags(List<TQuestionTag> questionTags) { this.questionTags = questionTags; }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
