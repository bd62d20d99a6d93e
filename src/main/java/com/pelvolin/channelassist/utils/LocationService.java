/*
 * Wraps one Baidu LocationClient built on the application context, so the client holds no
 * activity. Callers register a listener, set options and then start, and undo this with
 * unregisterListener and stop. The null checks turn registering or setting null into a no-op that
 * returns false.
 */
package com.pelvolin.channelassist.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，App 中共用一个实例
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unregisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认参数：需要地址信息
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // Only address lookup is turned on; everything else keeps the library defaults, and each
        // call builds a fresh option.
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
