/*
 * Applies the typeface named by the first attribute of the CustomFont styleable when the view is
 * inflated from XML. In the layout preview the asset is read directly; in the app AppController's
 * GetTypefaceForAsset supplies it. setCustomFont(String) lets code change the font later.
 */
package com.cytemex.smartwashfeedback.app.custom.customFont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cytemex.smartwashfeedback.R;
import com.cytemex.smartwashfeedback.app.AppController;

/**
 * A TextView whose typeface is the asset named by the CustomFont attribute at index 0, as in
 * CustomFontEditText.
 */
public class CustomFontTextView extends AppCompatTextView {

	/**
	 * A view created in code keeps the default typeface until setCustomFont(String) is called.
	 */
	public CustomFontTextView(Context context) {
		super(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setCustomFont(context, attrs);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context ctx, AttributeSet attrs) {
		// If the attribute is absent, getString gives null and the typeface is left unchanged. The
		// array is recycled in both cases.
		TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomFont);
		String typefaceAssetPath = ta.getString(0);
		if (typefaceAssetPath != null) {
			setCustomFont(typefaceAssetPath);
		}
		ta.recycle();
	}

	public boolean setCustomFont(String asset) {
		Typeface tf = isInEditMode()
				? Typeface.createFromAsset(getResources().getAssets(), asset)
				: AppController.SharedInstance().GetTypefaceForAsset(asset);
		// Returns false and keeps the current typeface when AppController supplies none.
		if (tf == null) {
			return false;
		}
		setTypeface(tf);
		return true;
	}
}
