/*
 * Lets the user pick a date in a dialog holding a DatePicker, a title, a confirm button and an
 * optional cancel button, assembled through the nested Builder. build() runs the constructor,
 * which inflates the layout, binds the fields and hides one column of the picker. It then applies
 * title, date limit, buttons and cancel behaviour. Confirm reads the picker and passes year, month
 * and day as strings to the listener; cancel passes null for all three. Both buttons dismiss the
 * dialog before calling their listener.
 */
package com.loper7.base.widget.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loper7.base.R;
import com.loper7.base.R2;

import java.util.Date;

/**
 * 日期选择器和确认与取消按钮对话框
 */
public class HDatePickDialog extends Dialog {
    /**
     * Accepted by setLimit: NONE leaves the range alone, UP blocks dates before the moment of the
     * call, and DOWN blocks dates after it.
     */
    public final static int NONE = 0;
    public final static int UP = 1;
    public final static int DOWN = 2;

    @BindView(R2.id.dialog_select_cancel)
    TextView btnCancel;
    @BindView(R2.id.dialog_select_datePicker)
    DatePicker datePicker;
    @BindView(R2.id.dialog_select_border)
    View viewButtonBorder;
    @BindView(R2.id.dialog_select_submit)
    TextView btnSubmit;
    @BindView(R2.id.dialog_select_title)
    TextView tvTitle;

    /**
     * Either may be null, in which case a tap only dismisses the dialog.
     */
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener submitListener;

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

    public void setSubmitButton(String text, OnButtonClickListener listener) {
        btnSubmit.setText(TextUtils.isEmpty(text) ? "确定" : text);
        submitListener = listener;
    }

    /**
     * The title is never hidden; null or empty text shows the default prompt.
     */
    public void setTitle(String title) {
        tvTitle.setText(TextUtils.isEmpty(title) ? "请选择日期" : title);
    }

    /**
     * The bound is taken from the clock when this runs, which is build() time rather than show()
     * time. Any value other than UP or DOWN changes nothing, just like NONE.
     */
    public void setLimit(int limit) {
        Date nowDate = new Date();
        switch (limit) {
            case NONE:
                break;
            case UP:
                datePicker.setMinDate(nowDate.getTime());
                break;
            case DOWN:
                datePicker.setMaxDate(nowDate.getTime());
                break;
        }
    }

    /**
     * Protected, so code outside this package and its subclasses must go through Builder.
     */
    protected HDatePickDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_date, null);
        this.setContentView(view);
        ButterKnife.bind(this, view);
        // The walk below assumes the picker's first child is a ViewGroup whose own first child is
        // a ViewGroup with at least three children.
        if (datePicker != null) {
            // 隐藏日期选择器中的第三列
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Year, month and day arrive as strings, or all null when cancel was tapped.
     */
    public interface OnButtonClickListener {
        void onClick(HDatePickDialog dialog, String year, String month, String day);
    }

    @OnClick({R2.id.dialog_select_cancel, R2.id.dialog_select_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.dialog_select_cancel) {
            this.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(this, null, null, null);
            }
        } else if (view.getId() == R.id.dialog_select_submit) {
            this.dismiss();
            // DatePicker months run from 0, hence the +1. Month and day are padded to two digits,
            // so month index 2 and day 7 give "03" and "07", while index 11 and day 25 give "12"
            // and "25". The year is not padded.
            String year = datePicker.getYear() + "";
            String month = datePicker.getMonth() + 1 > 9 ? (datePicker.getMonth() + 1) + "" : "0" + (datePicker.getMonth() + 1);
            String day = datePicker.getDayOfMonth() > 9 ? (datePicker.getDayOfMonth() + "") : "0" + datePicker.getDayOfMonth();

            if (submitListener != null) {
                submitListener.onClick(this, year, month, day);
            }
        }
    }

    /**
     * Settings are held here and applied in build(); the cancel button and outside-touch
     * cancelling default to on, and the limit defaults to NONE.
     */
    public static class Builder {
        private Context context;
        private String titleText;
        private String cancelText;
        private String submitText;
        private boolean cancelButtonShow = true;
        private boolean canceledOnTouchOutside = true;
        private int limit = NONE;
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
         * Expects NONE, UP or DOWN.
         */
        public Builder setLimit(int limit) {
            this.limit = limit;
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
         * Every call makes a fresh dialog; the one canceledOnTouchOutside flag controls both
         * outside-touch and back-key cancelling.
         */
        public HDatePickDialog build() {
            HDatePickDialog dialog = new HDatePickDialog(context);
            dialog.setTitle(titleText);
            dialog.setLimit(limit);
            dialog.setCancelButton(cancelButtonShow, cancelText, cancelListener);
            dialog.setSubmitButton(submitText, submitListener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(canceledOnTouchOutside);//设置点击返回键的时候dialog是否消失
            return dialog;
        }
    }
}
