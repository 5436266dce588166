/*
 * Takes one location fix and lets the user type a detailed address, then returns both to the
 * caller. initData starts a single high-accuracy fix. Its listener stores the AMapLocation, shows
 * province plus city, and fills the address field when it is empty. The title-bar menu rejects a
 * blank address, adds the coordinates only when a fix has arrived, and finishes with RESULT_OK.
 * onDestroy releases the client if one was created.
 */
package com.dw.build_circle.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.dw.build_circle.R;
import com.loper7.base.ui.BaseActivity;
import com.loper7.layout.TitleBar;

/**
 * Picks the place of a demand or service: the device's location with the detailed address the
 * user gives. Returns "LocationValue" (the address), "Longitude" and "Latitude".
 */
public class NewMapActivity extends BaseActivity {

    private AMapLocationClient locationClient;
    /**
     * Null until a fix arrives; while it is null the result carries no coordinates.
     */
    private AMapLocation location;
    private TextView tvLocation;
    private EditText etAddress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_map;
    }

    @Override
    protected void initData() {
        // If the client cannot be created, the error is shown and no fix is requested, so location
        // stays null.
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            showErrorMessage("定位失败");
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix only; the listener also calls stopLocation once it has it.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(amapLocation -> {
            location = amapLocation;
            tvLocation.setText(amapLocation.getProvince() + amapLocation.getCity());
            // Text the user already typed is kept; only an empty field is filled with province and
            // city.
            if (TextUtils.isEmpty(etAddress.getText())) {
                etAddress.setText(amapLocation.getProvince() + amapLocation.getCity());
            }
            locationClient.stopLocation();
        });
        locationClient.startLocation();
    }

    @Override
    protected void initView() {
        tvLocation = findViewById(R.id.tv_map_location);
        etAddress = findViewById(R.id.et_map_address);
    }

    @Override
    protected void initListener() {
        ((TitleBar) findViewById(R.id.titleBar)).setOnMenuListener(() -> {
            String address = etAddress.getText().toString().trim();
            // The text is trimmed first, so an address of only spaces counts as empty and the
            // screen stays open.
            if (TextUtils.isEmpty(address)) {
                showWarningMessage("请输入详细地址");
                return;
            }
            Intent data = new Intent().putExtra("LocationValue", address);
            if (location != null) {
                data.putExtra("Longitude", location.getLongitude()).putExtra("Latitude", location.getLatitude());
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when construction failed in initData.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
