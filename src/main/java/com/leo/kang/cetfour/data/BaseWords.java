package com.leo.kang.cetfour.data;

/**
 * One entry of the downloaded word data: the word's row id, its Chinese gloss and its example
 * sentences (s, a JSON list of Cet4Sentence kept as text).
 */
public class BaseWords {
    public int id;
    public String zh;
    /**
     * s is kept as JSON text. Parse it into Cet4Sentence items before use.
     */
    public String s;
}
