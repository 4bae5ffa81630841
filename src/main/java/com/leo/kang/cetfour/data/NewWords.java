/*
 * Serializable word-list model: a category string and a list of integer word ids, read from the
 * JSON keys word_category and ids.
 */
package com.leo.kang.cetfour.data;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonField;

public class NewWords implements Serializable {
    /**
     * The getter and setter pass this list reference through as is, so changes made by a caller
     * show up here.
     */
    @JsonField("ids")
    public List<Integer> wordIds;
    @JsonField("word_category")
    public String wordCategory;

    public String getWordCategory() {
        return wordCategory;
    }

    public List<Integer> getWordIds() {
        return wordIds;
    }

    public void setWordCategory(String wordCategory) {
        this.wordCategory = wordCategory;
    }

    public void setWordIds(List<Integer> wordIds) {
        this.wordIds = wordIds;
    }
}
