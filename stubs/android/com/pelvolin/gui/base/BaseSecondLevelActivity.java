/*
 * Stand-in for the missing com.pelvolin.gui widgets: the base of the inner screens, a toolbar row
 * (back button 返回, title, optional right button) above the layout given to setContentView.
 * Own code, written from the app's callers.
 */
package com.pelvolin.gui.base;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseFrameActivity;

public class BaseSecondLevelActivity extends BaseFrameActivity {

    private FrameLayout toolBar;
    private TextView btnLeft;
    private TextView tvTitle;
    private TextView btnRight;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolBar = new FrameLayout(this);
        toolBar.setBackgroundColor(Color.WHITE);
        btnLeft = newBarText("返回", 16);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarLeftBtnClick();
            }
        });
        tvTitle = newBarText("", 18);
        btnRight = newBarText("", 16);
        btnRight.setVisibility(View.GONE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarRightBtnClick();
            }
        });
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        toolBar.addView(btnLeft, new FrameLayout.LayoutParams(wrap, wrap, Gravity.START | Gravity.CENTER_VERTICAL));
        toolBar.addView(tvTitle, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        toolBar.addView(btnRight, new FrameLayout.LayoutParams(wrap, wrap, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(toolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    private TextView newBarText(String text, int sp) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void setToolbarTitle(String title) {
        tvTitle.setText(title);
    }

    public void setToolbarRightBtnText(String text) {
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
    }

    public void setToolBarRightBtnBackground(int drawableRes) {
        btnRight.setBackgroundResource(drawableRes);
        btnRight.setVisibility(View.VISIBLE);
    }

    // A toolbar in a colour of the screen's own shows its texts in white, to stay readable on it.
    public void setToolBarBackBroundColor(int color) {
        toolBar.setBackgroundColor(color);
        btnLeft.setTextColor(Color.WHITE);
        tvTitle.setTextColor(Color.WHITE);
        btnRight.setTextColor(Color.WHITE);
    }

    protected void onToolBarLeftBtnClick() {
        finish();
    }

    protected void onToolBarRightBtnClick() {
    }
}
