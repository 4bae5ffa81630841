/*
 * Callback through which a caller asks for speech at a list position.
 */
package com.leo.kang.cetfour.callback;

public interface SpeechCallback {

	public void speech(int position);
}
