/*
 * Downloads a URL into the app cache directory with a blocking OkHttp call. It returns the saved
 * path, or null when the URL does not parse, the server answers with a non-2xx status, or an IO
 * error occurs.
 */
package com.pelvolin.channelassist.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 下载文件到应用缓存目录，返回文件路径，失败返回null。阻塞调用，不可在主线程执行
     */
    public static String downLoadFiles(Context context, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        List<String> segments = httpUrl.pathSegments();
        // The millisecond prefix keeps repeated downloads of the same name apart; a URL ending in
        // a slash has an empty last segment, which gives a name like <millis>_.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + segments.get(segments.size() - 1));
        try (Response response = CLIENT.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
            // The status is checked before the file is opened, so a failed status creates no file.
            if (!response.isSuccessful()) {
                return null;
            }
            // try-with-resources closes both streams and the response on every path.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
