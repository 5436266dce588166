/*
 * Shows a modal confirm prompt with an optional title, a message, a confirm button and an optional
 * cancel button, usually assembled through the nested Builder. build() first runs the constructor,
 * which inflates the layout and lets ButterKnife fill the view fields. Only then does it apply
 * text, buttons and cancel behaviour, because those setters write to the bound views. A tap on
 * either button dismisses the dialog and then calls the listener stored for that button, if there
 * is one.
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
import butterknife.OnClick;

import com.loper7.base.R;
import com.loper7.base.R2;

/**
 * 通用确认与取消按钮对话框
 */
public class HAlertDialog extends Dialog {
    /**
     * Package-private so the binding class can assign it directly while ButterKnife.bind runs in
     * the constructor.
     */
    @BindView(R2.id.dialog_btn_cancel)
    TextView btnCancel;
    @BindView(R2.id.dialog_tv_content)
    TextView tvContent;
    @BindView(R2.id.dialog_view_button_border)
    View viewButtonBorder;
    @BindView(R2.id.dialog_btn_submit)
    TextView btnSubmit;
    @BindView(R2.id.dialog_tv_title)
    TextView tvTitle;

    /**
     * Either may be null, in which case a tap only dismisses the dialog.
     */
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener submitListener;


    /**
     * A null or empty title hides the title view instead of leaving an empty row; the content is
     * always set as given.
     */
    public void setElement(String title, String content) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvContent.setText(content);
    }

    /**
     * Hiding the button also hides the divider beside it. The listener is stored only when shown,
     * so show=false leaves any earlier listener in place. Empty text falls back to the default
     * cancel label.
     */
    public void setCancelButton(boolean show, String text, OnButtonClickListener listener) {
        if (show) {
            btnCancel.setVisibility(View.VISIBLE);
            viewButtonBorder.setVisibility(View.VISIBLE);
            btnCancel.setText(TextUtils.isEmpty(text) ? "取消" : text);
            cancelListener = listener;
        } else {
            btnCancel.setVisibility(View.GONE);
            viewButtonBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text falls back to the default confirm label; the listener is replaced even by null.
     */
    public void setSubmitButton(String text, OnButtonClickListener listener) {
        btnSubmit.setText(TextUtils.isEmpty(text) ? "确定" : text);
        submitListener = listener;
    }

    public HAlertDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        // Inflated with no parent and then set as the content view, so bind below finds every
        // field's id inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_choice, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);
    }

    public interface OnButtonClickListener {
        void onClick(HAlertDialog dialog);
    }

    /**
     * The annotation needs the R2 constants, while the runtime check compares against R ids. The
     * dialog closes before the listener runs, so the listener sees an already dismissed dialog.
     */
    @OnClick({R2.id.dialog_btn_cancel, R2.id.dialog_btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.dialog_btn_cancel) {
            this.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(this);
            }
        } else if (view.getId() == R.id.dialog_btn_submit) {
            this.dismiss();
            if (submitListener != null) {
                submitListener.onClick(this);
            }
        }
    }


    /**
     * Collects settings and applies them in build(); the cancel button and outside-touch
     * cancelling both start enabled.
     */
    public static class Builder {
        private Context context;
        private String titleText;
        private String messageText;
        private String cancelText;
        private String submitText;
        private boolean cancelButtonShow = true;
        private boolean canceledOnTouchOutside = true;
        private OnButtonClickListener cancelListener;
        private OnButtonClickListener submitListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String text) {
            titleText = text;
            return this;
        }

        public Builder setMessage(String text) {
            messageText = text;
            return this;
        }

        /**
         * Also forces the cancel button visible, so calling this after setCancelButton(false)
         * shows it again.
         */
        public Builder setCancelButton(String text) {
            cancelButtonShow = true;
            cancelText = text;
            return this;
        }

        /**
         * Changes only visibility; text and listener set earlier are kept.
         */
        public Builder setCancelButton(boolean show) {
            cancelButtonShow = show;
            return this;
        }

        public Builder setCancelButton(String text, OnButtonClickListener listener) {
            cancelButtonShow = true;
            cancelText = text;
            cancelListener = listener;
            return this;
        }

        public Builder setSubmitButton(OnButtonClickListener listener) {
            submitListener = listener;
            return this;
        }

        public Builder setSubmitButton(String text, OnButtonClickListener listener) {
            submitText = text;
            submitListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current settings, so one Builder can build
         * several. The single canceledOnTouchOutside flag drives both outside-touch and back-key
         * cancelling.
         */
        public HAlertDialog build() {
            HAlertDialog dialog = new HAlertDialog(context);
            dialog.setElement(titleText, messageText);
            dialog.setCancelButton(cancelButtonShow, cancelText, cancelListener);
            dialog.setSubmitButton(submitText, submitListener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(canceledOnTouchOutside);//设置点击返回键的时候dialog是否消失
            return dialog;
        }
    }
}
