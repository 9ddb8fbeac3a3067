/*
 * Carries three String values, an id, a question's content and a type, with plain getters and
 * setters; each stays null until set and nothing is checked.
 */
package com.welvoto.entity;

public class TQuestionTag {

    private String id;
    private String questionContent;
    private String type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getQuestionContent() { return questionContent; }
    public void setQuestionContent(String questionContent) { this.questionContent = questionContent; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
