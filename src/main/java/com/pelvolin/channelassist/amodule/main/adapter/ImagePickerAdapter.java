/*
 * Shows a grid of picked images for one upload section, plus a trailing add tile while fewer than
 * maxImgCount images are held. The adapter keeps its own list; callers push a new selection
 * through setImages and read it back with getImages. Each tile reports to the single listener: an
 * image tile passes its index, and the add tile passes the addPosition given at construction
 * instead of its position.
 */
package com.pelvolin.channelassist.amodule.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolin.channelassist.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家开户的图片网格：已选图片，数量未满时末尾加一个添加按钮。
 * 点击图片回调其下标，点击添加按钮回调 addPosition（各网格在 UploadStoreInfoActivity 中的常量）。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private Activity mActivity;
    private List<ImageItem> mImages;
    /**
     * Cap on images; once the list reaches it, the add tile is dropped.
     */
    private int maxImgCount;
    /**
     * Reported for a click on the add tile in place of its adapter position.
     */
    private int addPosition;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Activity mActivity, List<ImageItem> images, int maxImgCount, int addPosition) {
        this.mActivity = mActivity;
        this.maxImgCount = maxImgCount;
        this.addPosition = addPosition;
        setImages(images);
    }

    /**
     * Keeps a copy: the caller clears and refills its own list later.
     */
    public void setImages(List<ImageItem> images) {
        mImages = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    /**
     * An ArrayList, as the caller passes it on as a Serializable extra.
     */
    public List<ImageItem> getImages() {
        return mImages;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example with maxImgCount 3: two images give 3 items, the last being the add tile; three
        // images give 3 items and no add tile.
        return mImages.size() < maxImgCount ? mImages.size() + 1 : mImages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fixed once per bind and captured by the click listener, so a recycled holder reports the
        // value of its current position.
        final int clickPosition;
        // Positions below the image count are images; the single position after them is the add
        // tile.
        if (position < mImages.size()) {
            clickPosition = position;
            // The scale type is set on every bind because one holder can be reused for both an
            // image and the add tile.
            holder.ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads through the loader set on the ImagePicker singleton, so one must be set before
            // the grid binds.
            ImagePicker.getInstance().getImageLoader().displayImage(mActivity, mImages.get(position).path, holder.ivImg, 0, 0);
        } else {
            clickPosition = addPosition;
            // The icon at its own size, not stretched over the tile.
            holder.ivImg.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivImg.setImageResource(android.R.drawable.ic_menu_add);
        }
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set are dropped.
                if (listener != null) {
                    listener.onItemClick(view, clickPosition);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
