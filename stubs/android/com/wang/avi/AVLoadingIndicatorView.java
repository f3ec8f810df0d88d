/*
 * Stand-in for com.wang.avi:library (AVLoadingIndicatorView), which no registry here serves.
 * A plain view in the app's accent colour: the show and hide calls only set its visibility.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View
{
    public AVLoadingIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(0xFFFF8F00);
    }

    public void show()
    {
        setVisibility(VISIBLE);
    }

    public void smoothToShow()
    {
        setVisibility(VISIBLE);
    }

    public void smoothToHide()
    {
        setVisibility(GONE);
    }
}
