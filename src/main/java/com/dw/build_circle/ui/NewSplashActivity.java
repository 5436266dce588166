/*
 * Shows the guide pages in a ViewPager and, in the meantime, takes one high-accuracy location fix
 * with the AMap client. The adapter's callback opens SplashActivity and closes this screen. The
 * listener stops location after its first result, so only one fix is logged, and the client is
 * destroyed with the activity.
 */
package com.dw.build_circle.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dw.build_circle.R;
import com.dw.build_circle.adapter.AppGuidePagerAdapter;
import com.loper7.base.ui.BaseActivity;

public class NewSplashActivity extends BaseActivity {

    private ViewPager mViewPager;
    private AppGuidePagerAdapter mAdapter;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_splash_layout;
    }

    @Override
    protected void initData() {
        // The privacy flags are set before the client is constructed, because the AMap SDK checks
        // them when a client is created.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        //初始化定位
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
//声明定位回调监听器
        mLocationClient.setLocationListener(mLocationListener);

//初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_splash);
        // The lambda is the adapter's finish callback; calling finish removes the guide from the
        // back stack.
        mAdapter = new AppGuidePagerAdapter(this, () -> {
            Intent intent = new Intent(NewSplashActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        });
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //定位
    public AMapLocationClient mLocationClient = null;
    //定位参数
    public AMapLocationClientOption mLocationOption = null;
    //定位回调
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Log.e("devlog", "当前城市 " + amapLocation.getCity() + "省份 " + amapLocation.getProvince());
            // Stopping on the first callback gives a single fix, and the client stays allocated
            // until onDestroy.
            mLocationClient.stopLocation();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client together with the activity.
        mLocationClient.onDestroy();
    }
}
