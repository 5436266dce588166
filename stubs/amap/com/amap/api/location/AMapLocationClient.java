// Stand-in for the AMap location SDK (com.amap.api:location): a location service that can't be had here.
// Half a second after it is started it reports this machine's setting, the system properties
// amap.province, amap.city, amap.latitude and amap.longitude, to its listener on the main thread,
// as a device reports its first fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static boolean privacyAgreed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyAgreed) {
            throw new Exception("privacy not agreed");
        }
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        handler.postDelayed(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(new AMapLocation(System.getProperty("amap.province", "重庆市"),
                        System.getProperty("amap.city", "重庆市"),
                        Double.parseDouble(System.getProperty("amap.latitude", "29.56")),
                        Double.parseDouble(System.getProperty("amap.longitude", "106.55"))));
            }
        }, 500);
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
