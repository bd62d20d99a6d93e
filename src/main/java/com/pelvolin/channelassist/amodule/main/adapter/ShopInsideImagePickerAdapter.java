/*
 * Image grid for in-store photos: the base adapter with its add tile reporting
 * UploadStoreInfoActivity.IMAGE_ITEM_ADD_INSIDE to the click listener.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;

import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * 店内照图片网格
 */
public class ShopInsideImagePickerAdapter extends ImagePickerAdapter {

    public ShopInsideImagePickerAdapter(Activity mActivity, List<ImageItem> images, int maxImgCount) {
        super(mActivity, images, maxImgCount, UploadStoreInfoActivity.IMAGE_ITEM_ADD_INSIDE);
    }
}
