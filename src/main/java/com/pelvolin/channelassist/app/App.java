/*
 * Sets up process-wide state at startup: a static application context, which DaoManager uses to
 * open the database, toast initialisation, and the single LocationService that
 * ChooseAddressActivity reads.
 */
package com.pelvolin.channelassist.app;

import android.app.Application;
import android.content.Context;

import com.pelvolin.channelassist.utils.LocationService;
import com.pelvolin.frame.utils.ToastUtil;

public class App extends Application {

    public static Context APP_CONTEXT;

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        APP_CONTEXT = getApplicationContext();
        ToastUtil.init(this);
        locationService = new LocationService(getApplicationContext());
    }
}
