/*
 * An autocomplete field that shows a clear icon in its right drawable slot only while it has focus
 * and contains text, and empties the field when that icon is tapped. The icon comes from the right
 * compound drawable set in layout, or from a default resource, and starts hidden. Focus and text
 * changes toggle it through setClearIconVisible. The stored focus state makes text changes show
 * the icon only while the field is focused. A static helper builds a horizontal shake animation.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;

import com.leo.kang.cetfour.R;

public class ClearAutoCompleteTextView extends AutoCompleteTextView implements
		View.OnFocusChangeListener, TextWatcher {
	private Drawable clearIcon;
	private boolean hasFocusState;

	public ClearAutoCompleteTextView(Context context) {
		this(context, null);
	}

	public ClearAutoCompleteTextView(Context context,
			AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearAutoCompleteTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	private void initClearIcon() {
		//获取drawable
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.delete_text_selector);
		}
		//设置显示区域
		clearIcon
				.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
						clearIcon.getIntrinsicHeight());
		//默认不显示
		setClearIconVisible(false);
		
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * Whether obtain focus of ClearAutoCompleteTextView
	 * */
	public boolean isFocusTracked() {
		return hasFocusState;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.hasFocusState = hasFocus;
		if (hasFocus) {
			boolean validText = getText().length() > 0;
			setClearIconVisible(validText);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFocusState) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Drawable rightDrawable = getCompoundDrawables()[2];
			// A tap counts when it falls between the start of the total right padding, which
			// includes the icon, and the inner edge of the plain padding, so only on the icon. A
			// hidden icon leaves slot 2 null, so taps there do nothing.
			boolean touched = (rightDrawable != null)
					&& (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (touched) {
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Keeps the left, top and bottom drawables and swaps only the right one, between clearIcon and
	 * null.
	 */
	public void setClearIconVisible(boolean show) {
		Drawable icon = show ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
	}

	/**
	 * Set shake animation
	 * */
	public void setShakeAnimation() {
		// Attaches a five-cycle shake with setAnimation instead of starting it through
		// startAnimation.
		this.setAnimation(createShakeAnimation(5));
	}

	/**
	 * CycleInterpolator runs number sine cycles within the 1000 ms, so the view swings up to 10
	 * pixels either side; 5 gives five swings of about 200 ms each.
	 */
	public static Animation createShakeAnimation(int number) {
		Animation translateAnim = new TranslateAnimation(0, 10, 0, 0);
		translateAnim.setInterpolator(new CycleInterpolator(number));
		translateAnim.setDuration(1000);
		return translateAnim;
	}

}
