/*
 * Shows a payment password prompt: a title, a password field, a "forget password" button and a
 * cancel button. The Builder stores the settings, and build() creates the dialog, binds its views
 * in the constructor and then applies each setting. Cancelling, choosing "forget password" or
 * finishing the input each call the listener once and then dismiss the dialog. show() moves focus
 * into the password field so typing can start at once.
 */
package com.loper7.base.widget.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loper7.base.R;
import com.loper7.base.utils.DisplayUtil;
import com.loper7.base.widget.PayPwdEditText;

/**
 * 支付密码的对话框
 */
public class HPayDialog extends Dialog {

    /**
     * The views are bound before initStyle runs, because editPwd stays null until ButterKnife.bind
     * assigns it.
     */
    protected HPayDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        // 加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_pay_pwd, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The last argument turns 14dp into pixels for the current screen density through
        // DisplayUtil.dip2px.
        editPwd.initStyle(R.drawable.shape_bg_pay_password, 6, 0.6f,
                R.color.colorPayPasswordBorder,
                R.color.colorTextBlack, DisplayUtil.dip2px(context, 14));
    }

    /**
     * These fields are not private, so the generated binding class in this package can assign
     * them.
     */
    @BindView(R.id.dialog_pwd_title)
    TextView tvTitle;
    @BindView(R.id.dialog_pwd_edit)
    PayPwdEditText editPwd;
    @BindView(R.id.dialog_pwd_forget)
    TextView btnForget;
    @BindView(R.id.dialog_pwd_cancel)
    TextView btnCancel;

    /**
     * 设置提示文字
     * @param title 标题文字
     */
    public void setElement(String title){
        // A null or empty title falls back to the default prompt, so build() with no title still
        // shows a heading.
        tvTitle.setText(TextUtils.isEmpty(title) ? "请输入支付密码" : title);
    }

    /**
     * 设置取消按钮
     * @param title 文本内容
     */
    public void setCancelButton(String title){
        // The button is made visible on every call. Since build() always calls this, the cancel
        // button always shows, labelled "取消" when no text is given.
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText(TextUtils.isEmpty(title) ? "取消" : title);
    }

    /**
     * 设置监听
     * @param listener 监听接口
     */
    public void setListener(final OnPayPasswordDialogListener listener){
        // Each handler calls the listener first and then dismisses, so the listener runs while the
        // dialog is still showing. A null listener is skipped.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel(HPayDialog.this);
                HPayDialog.this.dismiss();
            }
        });
        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onForgetPassword(HPayDialog.this);
                HPayDialog.this.dismiss();
            }
        });
        editPwd.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String text) {
                if (listener != null) listener.onInputFinish(HPayDialog.this,text);
                HPayDialog.this.dismiss();
            }
        });
    }

    /**
     * Each callback gets the dialog itself, and the dialog is dismissed right after the callback
     * returns.
     */
    public interface OnPayPasswordDialogListener {
        void onCancel(HPayDialog dialog);

        void onForgetPassword(HPayDialog dialog);

        void onInputFinish(HPayDialog dialog, String password);
    }

    @Override
    public void show() {
        // Focus is requested only after super.show() has put the dialog on screen.
        super.show();
        editPwd.setFocus();
    }


    /**
     * 参数构建类
     */
    public static class Builder{
        /**
         * Title, cancel text and listener stay null unless set. The dialog's setters turn null
         * text into defaults, and setListener skips a null listener.
         */
        private String titleText;
        private String cancelText;
        private OnPayPasswordDialogListener listener;
        private boolean canceledOnTouchOutside = false;
        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setCancelButton(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setListener(OnPayPasswordDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public HPayDialog build(){
            // The constructor inflates and binds the views, so the setter calls below can use
            // them.
            HPayDialog dialog = new HPayDialog(context);
            dialog.setElement(titleText);
            dialog.setCancelButton(cancelText);
            dialog.setListener(listener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // One flag drives both outside-touch and back-key cancelling. With the default false,
            // the dialog closes only through its buttons or a finished password.
            dialog.setCancelable(canceledOnTouchOutside);
            return dialog;
        }

    }

}
