/*
 * Pairs a tag with an array of question strings.
 */
package com.dortevo.sdk.model;

import java.util.Arrays;
import java.util.List;

public class KnowledgeEntity {
    private String tag;
    private String[] questions;

    /**
     * Arrays.asList throws on a null array, so call isEmpty first. The returned fixed-size list
     * shares the underlying array.
     */
    public List<String> getQuestions() {
        return Arrays.asList(questions);
    }

    public String getTag() {
        return tag;
    }

    public boolean isEmpty(){
        return (questions == null || questions.length == 0);
    }

    public void setQuestions(String[] questions) {
        this.questions = questions;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
