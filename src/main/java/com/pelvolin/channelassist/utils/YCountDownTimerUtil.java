/*
 * Same countdown pattern as CountDownTimerUtil, but shows "重新获取(n)" in blue text while counting
 * and restores white text and the retry label on finish, leaving the background untouched.
 */
package com.pelvolin.channelassist.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class YCountDownTimerUtil extends CountDownTimer {

    TextView time_tv = null;
    public YCountDownTimerUtil(TextView time_tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.time_tv = time_tv;
    }

    //计时过程
    @Override
    public void onTick(long millisUntilFinished) {
        //防止计时过程中重复点击
        time_tv.setClickable(false);
        // n is whole seconds left, truncated: 4,200 ms shows 4.
        time_tv.setText("重新获取("+millisUntilFinished/1000+")");

        time_tv.setTextColor(Color.parseColor("#0090DA"));

    }

    //计时完毕时触发
    @Override
    public void onFinish() {
        time_tv.setText("重新获取验证码");
        time_tv.setClickable(true);
        time_tv.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
