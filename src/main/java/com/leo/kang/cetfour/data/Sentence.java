/*
 * Pairs one example sentence's Chinese text with its English text.
 */
package com.leo.kang.cetfour.data;

public class Sentence {
	
	public String chinese;
	public String english;
	
	public Sentence(String chinese,String english){
		this.chinese = chinese;
		this.english = english;
	}
}
