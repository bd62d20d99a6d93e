/*
 * Stand-in for the com.lzy image picker (not served by any registry): how the picker's screens
 * and the app's grids show an image file; the app supplies it (utils.GlideImageLoader).
 * Own code, written from the app's callers.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
