/*
 * Stand-in for the missing com.pelvolin.frame framework: the base of the app's fragments.
 */
package com.pelvolin.frame.app;

import android.support.v4.app.Fragment;

public class BaseFrameFrag extends Fragment {
}
