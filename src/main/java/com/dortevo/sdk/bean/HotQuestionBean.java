package com.dortevo.sdk.bean;

import com.dortevo.sdk.model.ResponseItem;

import java.util.List;

/**
 * Answer of findHotQuestions: the questions visitors ask most.
 */
public class HotQuestionBean extends ResponseItem {
    /**
     * Nothing sets a default here, so the list stays null until setQuestions is called.
     */
    private List<String> questions;

    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }
}
