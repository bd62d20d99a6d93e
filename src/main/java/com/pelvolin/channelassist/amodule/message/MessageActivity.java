/*
 * Second-level screen that shows the message layout under a toolbar titled 消息 with a blue
 * background.
 */
package com.pelvolin.channelassist.amodule.message;

import android.graphics.Color;
import android.os.Bundle;

import com.pelvolin.channelassist.R;
import com.pelvolin.gui.base.BaseSecondLevelActivity;

public class MessageActivity extends BaseSecondLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setToolbarTitle("消息");
        setToolBarBackBroundColor(Color.BLUE);

    }
}
