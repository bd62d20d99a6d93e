/*
 * Takes a url from the launching intent, tries to download it through FileUtils, and shows a toast
 * if no file path comes back.
 */
package com.pelvolin.channelassist.amodule.main.activity;

import android.os.Bundle;

import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.utils.FileUtils;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseNoToolBarActivity;

public class ScanLocalFilesActivity extends BaseNoToolBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_local_files);

        String url = getIntent().getStringExtra("url");
        loadLocalImages(url);

    }
    private void loadLocalImages(String url) {
        downloadFile(url);
        boolean isdownload = downloadFile(url);
        if (!isdownload) {
            ToastUtil.toastShort("图片加载异常");
        }
    }
    private boolean downloadFile(final String url) {
        // A one-element array lets the worker thread hand back the path, because the anonymous
        // Runnable can only capture final locals.
        final String[] path = new String[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                path[0] = FileUtils.downLoadFiles(ScanLocalFilesActivity.this, url);
            }
        });
        thread.start();
        try {
            // join makes the caller wait until the download thread ends, so path[0] is set before
            // it is read. Being interrupted while waiting counts as a failure.
            thread.join();
        } catch (InterruptedException e) {
            return false;
        }
        return path[0] != null;
    }
}
