/*
 * Asks for a line of text in a dialog with an EditText, an optional title, a confirm button and an
 * optional cancel button, configured through the nested Builder. build() constructs and binds the
 * dialog, then fills title, hint and starting text before setting up the buttons. Confirm closes
 * the dialog only when the field holds a non-empty value, and hands that value to the listener.
 * With an empty value the dialog stays open and toasts the hint instead. Cancel always closes it
 * and passes an empty string.
 */
package com.loper7.base.widget.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loper7.base.R;
import com.loper7.base.R2;
import com.loper7.base.utils.HUtil;
import com.loper7.base.utils.UIHelper;

/**
 * 带输入框的确定与取消按钮对话框
 */

public class HEditDialog extends Dialog {
    @BindView(R2.id.dialog_btn_cancel)
    TextView btnCancel;
    @BindView(R2.id.dialog_edit)
    EditText editText;
    @BindView(R2.id.dialog_view_button_border)
    View viewButtonBorder;
    @BindView(R2.id.dialog_btn_submit)
    TextView btnSubmit;
    @BindView(R2.id.dialog_tv_title)
    TextView tvTitle;

    private OnButtonClickListener cancelListener;
    private OnButtonClickListener submitListener;

    /**
     * The parameter shadows the field of the same name, so the field is reached through this. A
     * null or empty title hides the title view.
     */
    public void setElement(String title, String hint, String editText) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        this.editText.setHint(hint);
        this.editText.setText(editText);
    }

    /**
     * Hiding the button also hides its divider. The listener is stored only when shown, and empty
     * text gives the default cancel label.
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
     * Empty text gives the default confirm label; the listener is replaced even by null.
     */
    public void setSubmitButton(String text, OnButtonClickListener listener) {
        btnSubmit.setText(TextUtils.isEmpty(text) ? "确定" : text);
        submitListener = listener;
    }

    public HEditDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Receives the non-empty entered value on confirm and "" on cancel.
     */
    public interface OnButtonClickListener {
        void onClick(HEditDialog dialog, String editText);
    }

    @OnClick({R2.id.dialog_btn_cancel, R2.id.dialog_btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.dialog_btn_cancel) {
            this.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(this, "");
            }
        } else if (view.getId() == R.id.dialog_btn_submit) {
            // The hint doubles as the error message. For example, hint "Enter a name" with an
            // empty field shows that text as a toast and keeps the dialog open. With no hint, the
            // tap does nothing visible.
            if (TextUtils.isEmpty(HUtil.ValueOf(editText))) {
                if (editText.getHint() != null) {
                    UIHelper.makeToast(getContext(), editText.getHint().toString());
                }
            } else {
                this.dismiss();
                if (submitListener != null) {
                    submitListener.onClick(this, HUtil.ValueOf(editText));
                }
            }
        }
    }


    /**
     * Holds settings until build(); the cancel button and outside-touch cancelling start enabled,
     * and hint and text start null.
     */
    public static class Builder {
        private Context context;
        private String titleText;
        private String hint;
        private String text;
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

        /**
         * Also becomes the toast text when confirm is tapped with an empty field.
         */
        public Builder setHint(String text) {
            hint = text;
            return this;
        }

        /**
         * Fills the field before display, so the user edits this value rather than starting blank.
         */
        public Builder setEditContent(String text) {
            this.text = text;
            return this;
        }

        public Builder setCancelButton(String text) {
            cancelButtonShow = true;
            cancelText = text;
            return this;
        }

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
         * A new dialog per call; canceledOnTouchOutside also sets back-key cancelling.
         */
        public HEditDialog build() {
            HEditDialog dialog = new HEditDialog(context);
            dialog.setElement(titleText, hint, text);
            dialog.setCancelButton(cancelButtonShow, cancelText, cancelListener);
            dialog.setSubmitButton(submitText, submitListener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(canceledOnTouchOutside);//设置点击返回键的时候dialog是否消失
            return dialog;
        }
    }
}
