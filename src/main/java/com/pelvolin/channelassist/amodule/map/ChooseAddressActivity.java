/*
 * Lets the user confirm or type a shop address, prefilling the field from the shared location
 * service while the screen is visible. Each location update stores the latest latitude and
 * longitude and fills the field only if it is still empty. The confirm button writes the trimmed
 * address, plus any received coordinates, into the static fields of ApiConfig and closes the
 * screen. Listening starts in onStart and stops in onStop, so no updates arrive while the activity
 * is hidden.
 */
package com.pelvolin.channelassist.amodule.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelvolin.channelassist.R;
import com.pelvolin.channelassist.app.App;
import com.pelvolin.channelassist.consts.ApiConfig;
import com.pelvolin.channelassist.utils.LocationService;
import com.pelvolin.frame.utils.ToastUtil;
import com.pelvolin.gui.base.BaseSecondLevelActivity;

/**
 * 选择地址：定位到的地址作为初始内容，确定后写入 ApiConfig.address（有定位时也写入经纬度）
 */
public class ChooseAddressActivity extends BaseSecondLevelActivity {

    private EditText et_address;
    private LocationService locationService;
    /**
     * Strings built from the last fix; both stay null until the first update and are then set
     * together.
     */
    private String lat, lng;

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            // Only while the user has not typed an address.
            if (location.getAddrStr() != null && TextUtils.isEmpty(et_address.getText())) {
                et_address.setText(location.getAddrStr());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        setToolbarTitle("选择地址");
        et_address = getView(R.id.et_address);
        Button btn_confirm = getView(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = et_address.getText().toString().trim();
                if (address.length() == 0) {
                    ToastUtil.toastShort("请输入地址");
                    return;
                }
                ApiConfig.address = address;
                // With no fix yet, ApiConfig keeps whatever coordinates it already held.
                if (lat != null) {
                    ApiConfig.lat = lat;
                    ApiConfig.lng = lng;
                }
                finish();
            }
        });
        // The single LocationService created in App.onCreate; the cast requires App to be the
        // application class.
        locationService = ((App) getApplication()).locationService;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered before start so the first result reaches it; options are set
        // on every start because the instance outlives this activity.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        // Unregistering before stopping leaves the shared client with no reference to this
        // activity's listener.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }
}
