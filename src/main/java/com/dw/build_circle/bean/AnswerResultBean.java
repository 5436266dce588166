/*
 * Holds a pair of identifiers, a string helpId and an int answerId, which are read and written
 * through plain getters and setters with no checks.
 */
package com.dw.build_circle.bean;

public class AnswerResultBean {
    /**
     * 帮助编号
     */
    private String helpId;

    /**
     * 回答编号
     */
    private int answerId;

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }
}
