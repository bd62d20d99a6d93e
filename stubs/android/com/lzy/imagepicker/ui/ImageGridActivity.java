/*
 * Stand-in for the com.lzy image picker (not served by any registry): a grid (3 columns) of the
 * jpg / jpeg / png files under the device's Pictures and DCIM folders, newest first, shown through
 * the picker's ImageLoader. A tap selects or unselects, up to the select limit; 完成 returns
 * RESULT_CODE_ITEMS with the chosen items in EXTRA_RESULT_ITEMS. With crop on, each chosen image
 * is scaled and centre-cropped to outPutX x outPutY and saved as a JPEG in the cache dir, and that
 * file is returned instead. Views built in code. Own code, written from the app's callers.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageGridActivity extends AppCompatActivity {

    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // With crop on, each chosen image is cropped here automatically to the output
                // size, whereas the library opens an interactive crop screen with a focus frame,
                // and only for a single pick outside multi mode.
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, ImagePicker.getInstance().isCrop() ? cropAll() : selected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView grid = new RecyclerView(this);
        // The grid has no camera cell, unlike the library's grid, which puts one first when
        // showCamera is set; this stub ignores setShowCamera.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new GridAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Finds images by walking the public Pictures and DCIM folders on disk, unlike the library,
     * which queries the MediaStore image table and groups the results by folder.
     */
    private void loadImages() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            images.add(item);
        }
    }

    private void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    private ArrayList<ImageItem> cropAll() {
        ArrayList<ImageItem> cropped = new ArrayList<>();
        for (ImageItem item : selected) {
            ImageItem out = new ImageItem();
            out.path = crop(item.path, ImagePicker.getInstance().getOutPutX(), ImagePicker.getInstance().getOutPutY());
            cropped.add(out);
        }
        return cropped;
    }

    /**
     * Scales the image to cover width x height, cuts out the centre and saves it as a JPEG in the
     * cache dir. Returns the saved file's path, or the given path when the image cannot be read
     * or saved.
     */
    private String crop(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return path;
        }
        // The largest centred part of the source with the output's shape.
        float scale = Math.min(source.getWidth() / (float) width, source.getHeight() / (float) height);
        int srcWidth = Math.round(width * scale);
        int srcHeight = Math.round(height * scale);
        int left = (source.getWidth() - srcWidth) / 2;
        int top = (source.getHeight() - srcHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, new Rect(left, top, left + srcWidth, top + srcHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();
        try {
            File file = File.createTempFile("crop_", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            result.recycle();
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            Holder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(ImageGridActivity.this);
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new Holder(imageView);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final ImageItem item = images.get(position);
            boolean isSelected = selected.contains(item);
            // A selected image gets a blue frame.
            int frame = isSelected ? 8 : 2;
            holder.imageView.setPadding(frame, frame, frame, frame);
            holder.imageView.setBackgroundColor(isSelected ? Color.parseColor("#1E88E5") : Color.WHITE);
            ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, item.path, holder.imageView, 0, 0);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.contains(item)) {
                        selected.remove(item);
                    } else if (selected.size() < ImagePicker.getInstance().getSelectLimit()) {
                        selected.add(item);
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
