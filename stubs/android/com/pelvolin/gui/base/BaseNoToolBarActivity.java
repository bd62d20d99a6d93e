/*
 * Stand-in for the missing com.pelvolin.gui widgets (not served by any registry): the base of the
 * screens without a toolbar. Own code, written from the app's callers.
 */
package com.pelvolin.gui.base;

import android.view.View;

import com.pelvolin.frame.app.BaseFrameActivity;

public class BaseNoToolBarActivity extends BaseFrameActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
