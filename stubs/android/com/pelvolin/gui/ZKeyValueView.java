/*
 * Stand-in for the missing com.pelvolin.gui widgets: a clickable row with the key (android:text
 * of the layout) at the left and a value at the right. Own code, written from the app's callers.
 */
package com.pelvolin.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZKeyValueView extends LinearLayout {

    private final TextView tvValue;

    public ZKeyValueView(Context context) {
        this(context, null);
    }

    public ZKeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence key = a.getText(0);
        a.recycle();

        TextView tvKey = new TextView(context);
        tvKey.setText(key);
        addView(tvKey, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvValue = new TextView(context);
        addView(tvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValueText(String text) {
        tvValue.setText(text);
    }
}
