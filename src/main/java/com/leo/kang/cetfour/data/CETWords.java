/*
 * Holds one vocabulary word: its spelling, phonetic symbol, Chinese text, letter, scope, new-word
 * flag and row id. It can be written to an Android Parcel and read back from one.
 */
package com.leo.kang.cetfour.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CETWords implements Parcelable{
	
    public String mEnglish ;
    public String mSymbol;
    public String mChinese;
    public String mLetter;
    public String mScope;
    public String mIsNewWord;
    public String mRowId;
    public List<Sentence> mSentenceList;
    
    public CETWords(){}
    
    /**
     * Leaves mScope, mRowId and mSentenceList null.
     */
    public CETWords(String english,String symbol,String chinese,String letter,String isNewWord){
    	this.mEnglish     = english;
    	this.mSymbol      = symbol;
    	this.mChinese     = chinese;
    	this.mLetter      = letter;
    	this.mIsNewWord   = isNewWord;
    }
    
    public CETWords(String english,String symbol,String chinese,String letter,String isNewWord,String rowId){
    	this(english,symbol,chinese,letter,isNewWord);
    	this.mRowId = rowId;
    }
    
    @Override
	public String toString(){
	    return "mEnglish = " + mEnglish +" mChinese = " + mChinese + " mSymbol = " + mSymbol + " mLetter = " 
	           + mLetter + " mScope = " + mScope + " mIsNewWord = " + mIsNewWord;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes seven strings in a fixed order that createFromParcel reads back one for one.
		// Adding, removing or reordering a field here must be matched there, or values land in the
		// wrong fields. mSentenceList is not written, so a copy read from a parcel has a null
		// list.
		dest.writeString(mEnglish);
		dest.writeString(mSymbol);
		dest.writeString(mChinese);
		dest.writeString(mLetter);
		dest.writeString(mScope);
		dest.writeString(mIsNewWord);
		dest.writeString(mRowId);
	}
	
	public static final Parcelable.Creator<CETWords> CREATOR = new Parcelable.Creator<CETWords>() {
		
		@Override
		public CETWords createFromParcel(Parcel source) {
			// Starts from the empty constructor and fills the fields in the order writeToParcel
			// wrote them.
			CETWords cetWords = new CETWords();
			cetWords.mEnglish   = source.readString();
			cetWords.mSymbol    = source.readString();
			cetWords.mChinese   = source.readString();
			cetWords.mLetter    = source.readString();
			cetWords.mScope     = source.readString();
			cetWords.mIsNewWord = source.readString();
			cetWords.mRowId     = source.readString();
			
			return cetWords;
		}
		
		@Override
		public CETWords[] newArray(int size) {
			return new CETWords[size];
		}
	};
}
