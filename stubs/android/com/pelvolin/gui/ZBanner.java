/*
 * Stand-in for the missing com.pelvolin.gui widgets: the banner at the top of the account page,
 * a plain FrameLayout showing what the layout puts in it. Own code, written from the app's callers.
 */
package com.pelvolin.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBanner extends FrameLayout {

    public ZBanner(Context context) {
        super(context);
    }

    public ZBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
