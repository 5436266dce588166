/*
 * A dialog that fetches an image captcha from the server, shows it, and collects the code the user
 * types. onCreate binds the views and loads the first image, and tapping the image loads a new
 * one. Submit passes a non-empty code to the listener and dismisses, while cancel only dismisses.
 * Every fetch uses the current login's id, so a login must be present.
 */
package com.dw.build_circle.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.ImageCodeBean;
import com.loper7.base.utils.HUtil;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

public class ImgCodeDialog extends Dialog {

    ImageView imgCode;
    EditText editCode;
    MyClickListener clickListener;

    /**
     * The listener may be null, in which case submit only dismisses.
     */
    public ImgCodeDialog(@NonNull Activity context, MyClickListener listener) {
        super(context, R.style.alert_dialog);
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if they are
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_img_code);

        imgCode = findViewById(R.id.img_code);
        editCode = findViewById(R.id.edt_code);
        // The views are bound first because the load callback writes into imgCode.
        loadCodeImage();
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCodeImage();
            }
        });
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit handler reads the entered text through HUtil.ValueOf. An empty value
                // shows a toast and keeps the dialog open, so the listener only ever receives
                // non-empty text.
                String code = HUtil.ValueOf(editCode);
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(getContext(), "请输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (clickListener != null) {
                    clickListener.onSure(code);
                }
                dismiss();
            }
        });
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);
    }

    /**
     * Math.random() gives each request a different first argument, so each tap asks for a fresh
     * image. getLogin().getId() is dereferenced directly, so a login is required.
     */
    public void loadCodeImage() {
        ServiceFactory.createService(FactoryInters.class)
                .getImageCode(Math.random(), LoginManager.getInstance().getLogin().getId())
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<ImageCodeBean>(null) {
                    @Override
                    public void onNext(ImageCodeBean imageCodeBean) {
                        // An empty payload leaves the previous image in place. Otherwise the
                        // Base64 text is decoded to bytes and then to a bitmap. BitmapFactory
                        // returns null for undecodable bytes, which clears the image.
                        if (!TextUtils.isEmpty(imageCodeBean.getImage_base64())) {
                            byte[] decode = Base64.decode(imageCodeBean.getImage_base64(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            imgCode.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    public interface MyClickListener {
        void onSure(String code);
    }

}
