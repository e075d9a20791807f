/*
 * Wraps a list of Salutatory entries, each an id string and a content string, in a ResponseItem
 * subclass.
 */
package com.dortevo.sdk.model;

import java.util.List;

public class WelcomeInfo extends ResponseItem {
    private List<Salutatory> salutatories;

    /**
     * Returns the stored list reference itself, or null when none was set.
     */
    public List<Salutatory> getSalutatories() {
        return salutatories;
    }

    public void setSalutatories(List<Salutatory> salutatories) {
        this.salutatories = salutatories;
    }

    public static final class Salutatory {
        private String content;
        private String salutatoryId;

        public String getContent() {
            return content;
        }

        public String getSalutatoryId() {
            return salutatoryId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSalutatoryId(String salutatoryId) {
            this.salutatoryId = salutatoryId;
        }
    }
}
