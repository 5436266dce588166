/*
 * PayTask.payV2 blocks, so pay runs it on a new thread and then posts the classified outcome to a
 * Handler on the main looper. The listener is read when the posted task runs, not when pay is
 * called. A listener set in the meantime still receives the result, and with none set the result
 * is dropped.
 */
package com.dw.build_circle.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order with Alipay on a background thread and reports the outcome on the main thread:
 * "9000" paid, "8000" or "6004" still being processed, anything else not paid.
 */
public class AlipayManager {

    private final Activity activity;
    private OnAlipayListener listener;

    public AlipayManager(Activity activity) {
        this.activity = activity;
    }

    public AlipayManager setListener(OnAlipayListener listener) {
        this.listener = listener;
        return this;
    }

    public void pay(String orderInfo) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The true argument is payV2's flag for showing its loading view while the payment
            // runs.
            PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, true));
            main.post(() -> {
                if (listener == null) {
                    return;
                }
                String status = result.getResultStatus();
                // The constant goes first, so a null status falls through to onCancel instead of
                // throwing.
                if ("9000".equals(status)) {
                    listener.onSuccess(result);
                } else if ("8000".equals(status) || "6004".equals(status)) {
                    listener.onWait(result);
                } else {
                    listener.onCancel(result);
                }
            });
        }).start();
    }

    public interface OnAlipayListener {
        void onSuccess(PayResult payResult);

        void onCancel(PayResult payResult);

        void onWait(PayResult payResult);
    }
}
