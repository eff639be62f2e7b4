/*
 * Holds one answer as three strings, which POAAnswerView shows as they are.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * A government account's answer to a question.
 */
public class POAAnswerEntity {
    /**
     * Filled into the poa_answer_from text when the answer is shown.
     */
    private String accountName;
    private String content;
    /**
     * The creation time, already formatted as text; it is not parsed.
     */
    private String createdStr;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }
}
