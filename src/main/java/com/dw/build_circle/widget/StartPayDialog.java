/*
 * Modal payment dialog that shows a price, lets the user toggle between two payment methods, and
 * reports the chosen method code to a listener when the pay button is pressed. Views are bound in
 * onCreate, and a single click handler updates the selection state and the two check icons
 * together.
 */
package com.dw.build_circle.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.dw.build_circle.R;

public class StartPayDialog extends Dialog {

    /**
     * Codes handed to OnPayListener.onPay; ALIPAY is the default selection.
     */
    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;

    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.btn_alipay)
    ImageView btnAlipay;
    @BindView(R.id.btn_wechat)
    ImageView btnWechat;
    @BindView(R.id.btn_to_pay)
    SuperButton btnToPay;
    @BindView(R.id.img_close)
    ImageView imgClose;

    private String price;
    private int payment = ALIPAY;
    private OnPayListener onPayListener = null;

    public StartPayDialog setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
        return this;
    }

    public StartPayDialog(@NonNull Context context, @NonNull String price) {
        super(context, R.style.alert_dialog);
        // Kept until onCreate, because the price view does not exist before the dialog is created;
        // the text is shown exactly as passed.
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_pay);
        // Must follow setContentView so the annotated views can be found in the inflated layout.
        ButterKnife.bind(this);
        tvPayPrice.setText(price);
        btnAlipay.setImageResource(R.mipmap.ic_big_choose_focus);
        btnWechat.setImageResource(R.mipmap.ic_big_choose_normal);
        // Reset on each creation so a rebuilt dialog always starts with the ALIPAY option
        // selected, matching the icons just set.
        payment = ALIPAY;
    }

    @OnClick({R.id.btn_alipay, R.id.btn_to_pay, R.id.btn_wechat, R.id.img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_alipay:
                btnAlipay.setImageResource(R.mipmap.ic_big_choose_focus);
                btnWechat.setImageResource(R.mipmap.ic_big_choose_normal);
                payment = ALIPAY;
                break;
            case R.id.btn_to_pay:
                // The dialog is cancelled before the listener runs, so the callback sees it
                // already closing; the close icon cancels without calling the listener.
                this.cancel();
                if (null != onPayListener) {
                    onPayListener.onPay(payment);
                }
                break;
            case R.id.btn_wechat:
                btnAlipay.setImageResource(R.mipmap.ic_big_choose_normal);
                btnWechat.setImageResource(R.mipmap.ic_big_choose_focus);
                payment = WECHAT;
                break;
            case R.id.img_close:
                this.cancel();
                break;
        }
    }

    public interface OnPayListener {
        void onPay(int payType);
    }

}
