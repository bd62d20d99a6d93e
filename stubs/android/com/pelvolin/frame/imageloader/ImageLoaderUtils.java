/*
 * Stand-in for the missing com.pelvolin.frame framework: shows an image from a url with Glide,
 * with the placeholder while it loads and when the url is empty or fails.
 */
package com.pelvolin.frame.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageLoaderUtils {

    public static void displayImageWithPlaceholder(Activity activity, String url, ImageView imageView, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            Glide.clear(imageView);
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(activity).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void displayCircleImageWithPlaceholder(Activity activity, String url, final ImageView imageView, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            Glide.clear(imageView);
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(activity).load(url).asBitmap().centerCrop().placeholder(placeholderRes).error(placeholderRes)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }
}
