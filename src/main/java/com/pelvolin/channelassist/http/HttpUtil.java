/*
 * Sends POST requests through one shared OkHttp client, either as a URL-encoded form or as a
 * multipart form with files, and hands the asynchronous result to a ZResponse. Both builders go
 * through send, which can point the request at another server named in a system property.
 * Parameters arrive in a TreeMap, so they are added in key order.
 */
package com.pelvolin.channelassist.http;

import android.text.TextUtils;

import com.pelvolin.channelassist.http.response.ZResponse;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求：表单提交及文件上传，异步回调到ZResponse
 */
public class HttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String url, TreeMap<String, String> params, ZResponse<?> response) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), valueOf(entry.getValue()));
        }
        send(url, builder.build(), response);
    }

    public static void uploadFile(String url, TreeMap<String, String> params, Map<String, File> files, ZResponse<?> response) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Each file becomes a part named by its map key, with the file name as filename and a
            // generic binary type; OkHttp reads the file when the body is written, not here.
            builder.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        send(url, builder.build(), response);
    }

    /**
     * 参数值为null时（如未传入的Intent参数）按空值发送
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static void send(String url, RequestBody body, ZResponse<?> response) {
        Request request = new Request.Builder().url(serverUrl(url)).post(body).build();
        // enqueue runs the call on OkHttp's threads, and ZResponse moves the results back to the
        // main thread.
        CLIENT.newCall(request).enqueue(response);
    }

    /**
     * 设置了channel.server时，请求发往该地址（协议、主机、端口），路径不变
     */
    static String serverUrl(String url) {
        String server = System.getProperty("channel.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException if the property is not a valid http or https
        // URL.
        HttpUrl target = HttpUrl.get(server);
        // Only scheme, host and port come from the property, so a request with path /api/login and
        // a query keeps both and is sent to the other host; a property with no port gets its
        // scheme's default port.
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
