/*
 * Turns an OkHttp callback into main-thread onSuccess or onError calls for replies shaped as a
 * JSON object with error_code and msg. onResponse runs on OkHttp's thread and parses the body;
 * only when error_code reads as "200" does Gson map the whole object onto clazz. HTTP failures,
 * other codes and unparseable bodies go through postError instead. An optional progress dialog is
 * shown at construction and dismissed just before either callback runs.
 */
package com.pelvolin.channelassist.http.response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelvolin.frame.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 请求回调：解析返回的JSON，error_code为200时回调onSuccess，否则回调onError，均在主线程
 */
public abstract class ZResponse<T> implements Callback {

    private static final String SUCCESS_CODE = "200";
    private static final Gson GSON = new Gson();

    private final Class<T> clazz;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public ZResponse(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Shows the dialog at once, so this constructor must run on the main thread before the request
     * is sent.
     */
    public ZResponse(Class<T> clazz, Activity activity, String loadingText) {
        this(clazz);
        dialog = new ProgressDialog(activity);
        dialog.setMessage(loadingText);
        dialog.setCancelable(false);
        dialog.show();
    }

    public abstract void onSuccess(Response response, T resObj);

    /**
     * The default shows the message as a toast. The code is -1 for network, parse or non-numeric
     * failures, and otherwise the HTTP status or the error_code.
     */
    public void onError(int code, String error) {
        ToastUtil.toastShort(error);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        postError(-1, "网络连接失败，请检查网络");
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (!response.isSuccessful()) {
            postError(response.code(), "服务器异常(" + response.code() + ")");
            return;
        }
        final T resObj;
        try {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // A missing error_code becomes an empty string, which fails the check and gets code -1
            // from toCode; a numeric 200 and the string "200" both read as "200".
            String errorCode = reply.has("error_code") ? reply.get("error_code").getAsString() : "";
            if (!SUCCESS_CODE.equals(errorCode)) {
                postError(toCode(errorCode), reply.has("msg") ? reply.get("msg").getAsString() : "");
                return;
            }
            // The whole reply, code and msg included, is mapped onto clazz.
            resObj = GSON.fromJson(reply, clazz);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            postError(-1, "数据解析异常");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed first, so it is gone even if the callback throws or
                // opens another screen.
                dismissDialog();
                onSuccess(response, resObj);
            }
        });
    }

    private void postError(final int code, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                onError(code, error);
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Example: "401" gives 401, while "" or "E01" gives -1.
     */
    private static int toCode(String errorCode) {
        try {
            return Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
