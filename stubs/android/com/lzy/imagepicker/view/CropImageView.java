/*
 * Stand-in for the com.lzy image picker (not served by any registry): only the crop shape names
 * the app sets. Own code, written from the app's callers.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
