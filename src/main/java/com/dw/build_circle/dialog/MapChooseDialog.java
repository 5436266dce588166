/*
 * Shows a dialog anchored to the bottom of the screen that offers navigation to one place through
 * the Gaode or Baidu map app. The constructor parses the address string as JSON into a MapBean.
 * onCreate wires the two map options and a cancel option, and onStart sizes and places the window.
 * Each map option first checks that its package is installed, and if it is not, shows a toast and
 * keeps the dialog open. Otherwise it dismisses the dialog and, when a MapBean was parsed, builds
 * a URI from its latitude, longitude and address and starts an activity with it.
 */
package com.dw.build_circle.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.MapBean;
import com.loper7.base.utils.GsonUtils;

public class MapChooseDialog extends AlertDialog {
    /**
     * Base URI for Baidu driving directions; goNaviByBaiDuMap appends the destination, coordinate
     * type and source parameters.
     */
    private final String BAIDU_MAP_NAVI_URI = "baidumap://map/direction?mode=driving";

    /**
     * Ends with the sourceApplication key, so the next thing appended must be its value, before
     * the "&"-joined parameters.
     */
    private final String GAODE_MAP_NAVI_URI = "androidamap://route/plan?sourceApplication=";

    private final String GOOGLE_MAP_NAVI_URI = "google.navigation:q=";

    /**
     * The package name that isApplicationInstall looks up before the Baidu option proceeds.
     */
    private final String BAIDU_MAP_APP = "com.baidu.BaiduMap";
    //高德地图
    private final String GAODE_MAP_APP = "com.autonavi.minimap";
    private Context mContext;
    /**
     * Raw JSON text of the destination, parsed once in the constructor.
     */
    private String mAdress;
    /**
     * Null when the address was empty; both map options check it before reading latitude,
     * longitude and address.
     */
    private MapBean mapBean;

    public MapChooseDialog(Context context, String adress) {
        super(context);
        mContext = context;
        mAdress = adress;
        // With an empty address the JSON is not parsed and mapBean stays null: there is no place
        // to navigate to, so a map option only closes the dialog.
        if (!TextUtils.isEmpty(adress))
            mapBean = GsonUtils.fromJson(mAdress, MapBean.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_choose_layout);

        findViewById(R.id.tx_map_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs before dismiss, so a missing app leaves the dialog open
                // for the other choice.
                if (!isApplicationInstall(GAODE_MAP_APP)) {
                    Toast.makeText(mContext, "未安装高德地图", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                // dev and style are both passed as "0"; per the method's doc, a dev of 0 means the
                // coordinates need no further offset.
                if (mapBean != null)
                    goNaviByGaoDeMap(mapBean.latitude, mapBean.longitude, "0", "0", mapBean.address);
            }
        });
        findViewById(R.id.tx_map_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isApplicationInstall(BAIDU_MAP_APP)) {
                    Toast.makeText(mContext, "未安装百度地图", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                // Baidu's argument order differs from Gaode's: address first, then latitude and
                // longitude.
                if (mapBean != null)
                    goNaviByBaiDuMap(mapBean.address, mapBean.latitude, mapBean.longitude);
            }
        });
        findViewById(R.id.tx_cancel_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //点击空白处，dialog消失
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Replaces the default window background with a transparent one, so only the content
            // view draws.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //定义一个WindowManager.LayoutParams
            WindowManager.LayoutParams params;
            //设置窗口宽度为屏幕宽度的93.6%
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // 93.6% of the screen width: on a screen 1080 pixels wide, (int)(1080 * 0.936f) is
            // 1010 pixels, and the height wraps the content.
            dialogWindow.setLayout((int) (width * 0.936f), ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置窗口在底部
            dialogWindow.setGravity(Gravity.BOTTOM);
            //获取窗口属性
            params = dialogWindow.getAttributes();
            params.verticalMargin = 0.012f;//设置对话框的y轴位移，距离底部12/1000

            // The margin was changed on the params object read from the window, so it only takes
            // effect once the params are set back.
            dialogWindow.setAttributes(params);
        }
    }

    /**
     * Treats an app as installed when the package manager knows its package.
     */
    private boolean isApplicationInstall(String appId) {
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup throws
            // matters.
            mContext.getPackageManager().getPackageInfo(appId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //=====================================================高德地图===================================================================================================================================

    /***
     * 跳转到高德地图导航到相应位置
     *
     * @param lat      纬度
     * @param lon      经度
     * @param dev      是否偏移(0:lat 和 lon 是已经加密后的,不需要国测加密; 1:需要国测加密)
     * @param style    驾车类型
     * @param location 位置信息
     */
    private void goNaviByGaoDeMap(String lat, String lon, String dev, String style, String location) {
        Log.e("navlog", "高德地图导航 " + lat + "-------" + lon);
        // ACTION_VIEW with the default category, plus setPackage below, sends the URI to the Gaode
        // app alone.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append(GAODE_MAP_NAVI_URI);
        // The app's own package fills the sourceApplication value that GAODE_MAP_NAVI_URI leaves
        // open.
        dataBuilder.append("com.dw.build_circle");
        dataBuilder.append("&dlat=").append(lat);
        dataBuilder.append("&dlon=").append(lon);
        // Only the place name is encoded; the coordinates, dev and style go in exactly as given.
        dataBuilder.append("&dname=").append(Uri.encode(location));
        dataBuilder.append("&dev=").append(dev);
        dataBuilder.append("&t=").append(style);
        Uri uri = Uri.parse(dataBuilder.toString());
        intent.setData(uri);
        intent.setPackage(GAODE_MAP_APP);
        mContext.startActivity(intent);
    }

    //=====================================================百度地图===================================================================================================================================

    /**
     * 跳转到百度地图导航到相应位置
     *
     * @param adress 地址
     * @param lat    纬度
     * @param lon    经度
     */
    private void goNaviByBaiDuMap(String adress, String lat, String lon) {
        Log.e("navlog", "百度地图导航 " + adress);
        // No package is set on this intent, so the system resolves the baidumap scheme to any app
        // that handles it.
        Intent intent = new Intent();
        StringBuilder dataBuilder = new StringBuilder();
        dataBuilder.append(BAIDU_MAP_NAVI_URI);
        dataBuilder.append("&destination=name:");
        // The address is encoded because it sits inside the destination value, while the "|" and
        // "," separators stay literal to split name, latitude and longitude.
        dataBuilder.append(Uri.encode(adress)).append("|latlng:");
        dataBuilder.append(lat).append(",");
        dataBuilder.append(lon);
        // gcj02 names the coordinate system of lat and lon, the same values that are sent
        // unchanged to Gaode.
        dataBuilder.append("&coord_type=gcj02");
        dataBuilder.append("&src=").append("com.dw.build_circle");
        Uri uri = Uri.parse(dataBuilder.toString());
        intent.setData(uri);
        mContext.startActivity(intent);
    }

}
