/*
 * Stand-in for the com.lzy image picker (not served by any registry): one picked image, by its
 * file path. Own code, written from the app's callers.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
}
