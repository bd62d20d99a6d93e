/*
 * Image grid for business licence photos: the base adapter with its add tile reporting
 * UploadStoreInfoActivity.IMAGE_ITEM_ADD_YY to the click listener.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;

import com.pelvolin.channelassist.amodule.main.activity.UploadStoreInfoActivity;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * 营业执照图片网格
 */
public class ShopYingYeImagePickerAdapter extends ImagePickerAdapter {

    public ShopYingYeImagePickerAdapter(Activity mActivity, List<ImageItem> images, int maxImgCount) {
        super(mActivity, images, maxImgCount, UploadStoreInfoActivity.IMAGE_ITEM_ADD_YY);
    }
}
