/*
 * An edit text that switches between two looks: when empty it uses a hint font and hint size, and
 * when filled it uses the text font and text size. At inflation, setCustomFont reads the styled
 * attributes once and applies the text font. If the layout supplies no initial text, it then
 * switches to the hint look. On each edit afterTextChanged flips between the two looks.
 * bHasSetHintTextSize records which look is showing, and the setTextSize override keeps fTextSize
 * as the size to restore.
 */
package com.cytemex.smartwashfeedback.app.custom.customFont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppController;

public class CustomFontEditText extends AppCompatEditText implements TextWatcher {
	String strTypefaceText = "fonts/Roboto-Regular.ttf";
	String strTypefaceHint = "fonts/Roboto-Light.ttf";
	float fTextSize = 12f;
	float fHintTextSize = 12f;
	boolean bHasSetHintTextSize = false;


	/**
	 * This constructor skips setCustomFont, so no text watcher is registered and the font never
	 * switches.
	 */
	public CustomFontEditText(Context context) {
		super(context);
	}

	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		setCustomFont(context, attrs);
	}

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context ctx, AttributeSet attrs) {
		TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		// Index 0: text typeface, 1: hint typeface, 2: hint text size
		String typefaceAssetPath = ta.getString(0);
		if (typefaceAssetPath == null) {
			typefaceAssetPath = strTypefaceText;
		}
		setCustomFont(typefaceAssetPath);

		strTypefaceHint = ta.getString(1);
		if (strTypefaceHint == null) {
			strTypefaceHint = "fonts/Roboto-Light.ttf";
		}

		// This is read before any hint sizing, so fTextSize holds the layout's text size; the hint
		// size falls back to it when attribute 2 is absent.
		fTextSize = getTextSize();
		fHintTextSize = ta.getDimension(2, fTextSize);
		addTextChangedListener(this);

		TypedArray textA = ctx.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
		CharSequence text = textA.getText(0);
		textA.recycle();
		// Text supplied by the layout keeps the text font; empty or missing text starts in the
		// hint look.
		if (text == null || text.length() == 0) {
			// In the layout editor only the hint typeface is applied from assets; the hint size
			// and the flag are left unchanged.
			if (!isInEditMode()) {
				setTypeface(AppController.SharedInstance().GetTypefaceForAsset(strTypefaceHint));
				// super keeps fTextSize as the size of the entered text
				super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fHintTextSize);
				bHasSetHintTextSize = true;
			} else {
				setTypeface(Typeface.createFromAsset(getResources().getAssets(), strTypefaceHint));
			}
		}

		ta.recycle();
	}

	public boolean setCustomFont(String asset) {
		strTypefaceText = asset;

		if (!isInEditMode()) {
			Typeface tf = AppController.SharedInstance().GetTypefaceForAsset(strTypefaceText);

			// When the cached typeface is null, the method returns false and leaves the current
			// typeface in place, while strTypefaceText still holds the new asset.
			if (tf == null) {
				return false;
			}

			setTypeface(tf);
		} else {
			setTypeface(Typeface.createFromAsset(getResources().getAssets(), strTypefaceText));
		}

		return true;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		fTextSize = size;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: deleting the last character gives length 0 with the flag false, so the hint
		// font, fHintTextSize and the flag are set. Typing the first character then gives length 1
		// with the flag true, so the text look is restored.
		if (s.length() == 0 && !bHasSetHintTextSize) {
			setTypeface(AppController.SharedInstance().GetTypefaceForAsset(strTypefaceHint));
			// The call goes through super so the hint size does not overwrite fTextSize.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fHintTextSize);
			bHasSetHintTextSize = true;
		} else if (s.length() > 0 && bHasSetHintTextSize) {
			bHasSetHintTextSize = false;
			setTypeface(AppController.SharedInstance().GetTypefaceForAsset(strTypefaceText));
			// Pixels match getTextSize, which reports pixels. This goes through the override, so
			// fTextSize is stored again.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);
		}
	}

}
