/*
 * Builds the parameter map for one request and signs it with MD5. The constructor seeds the fixed
 * fields (method, timestamp, format, appkey, ver, sign_method), put queues extra values each
 * flagged signed or not, and build runs last: signed values join the fixed ones in a key-sorted
 * TreeMap, the concatenated key and value pairs are hashed into "sign", then unsigned values are
 * added so they never enter the hash.
 */
package com.pelvolin.channelassist.http;

import android.text.TextUtils;

import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.utils.PreferencesUtil;
import com.pelvolin.frame.utils.CalendarUtil;
import com.pelvolin.frame.utils.MD5Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 请求参数组装及MD5签名
 */

public class HttpParamUtil implements Comparator<String> {

    /**
     * Used only when the app key stored in preferences is empty.
     */
    private static final String APPKEY = "YOUR_APP_KEY";

    public static String VERSION = "1.0";

    private TreeMap<String, String> mapParam;

    private ArrayList<Param> list;

    private HttpParamUtil(String api) {
        list = new ArrayList<>();
        // Sorted by this class's compare, plain String order, so the signed text always has a
        // fixed key order.
        mapParam = new TreeMap<>(this);
        String appKey = PreferencesUtil.getInstance(App.APP_CONTEXT).getAppKey();
        mapParam.put("method", api);
        mapParam.put("timestamp", CalendarUtil.getDateTime("yyyy-MM-dd HH:mm:ss"));
        mapParam.put("format", "json");
        mapParam.put("appkey", TextUtils.isEmpty(appKey) ? APPKEY : appKey);
        mapParam.put("ver", VERSION);
        mapParam.put("sign_method", "md5");

    }

    private class Param {
        String key;
        String value;
        boolean isSign;
    }

    public static HttpParamUtil instance(String api) {
        return new HttpParamUtil(api);
    }

    public HttpParamUtil put(String key, boolean value, boolean sign) {
        return put(key, String.valueOf(value), sign);
    }

    public HttpParamUtil put(String key, long value, boolean sign) {
        return put(key, String.valueOf(value), sign);
    }

    public HttpParamUtil put(String key, int value, boolean sign) {
        return put(key, String.valueOf(value), sign);
    }

    public HttpParamUtil put(String key, String value, boolean sign) {
        Param param = new Param();
        param.key = key;
        param.value = value;
        param.isSign = sign;
        list.add(param);
        return this;
    }

    /**
     * build the request, do not call until the last param
     */
    public TreeMap<String, String> build() {
        for (int i = 0; i < list.size(); i++) {
            Param param = list.get(i);
            if (param.isSign) {
                mapParam.put(param.key, param.value);
                list.remove(param);
                // remove shifts later items left, so i-- revisits the same index; with [a signed,
                // b signed, c], a and b move into the map and only c remains.
                i--;
            }
        }

        Set<Map.Entry<String, String>> set = mapParam.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            // No separators: {appkey=k, format=json} gives "appkeykformatjson".
            stringBuilder.append(next.getKey()).append(next.getValue());
        }
        String sign = MD5Util.getMD5Str(stringBuilder.toString());
        mapParam.put("sign", sign);
        // A key already in the map, even a fixed or signed one, is overwritten here after signing.
        for (Param param : list) {
            mapParam.put(param.key, param.value);
        }
        return mapParam;
    }

    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }

}
