package com.leo.kang.cetfour.data;

/**
 * One English/Chinese pair: an example sentence of a word (JSON keys en, zh) or a phrase.
 */
public class Cet4Sentence {
    public String en;
    public String zh;

    /**
     * Neither text is checked, so either may be null.
     */
    public Cet4Sentence(String en, String zh) {
        this.en = en;
        this.zh = zh;
    }
}
