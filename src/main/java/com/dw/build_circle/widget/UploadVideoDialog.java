/*
 * Dialog that shows an upload's progress on a circular number bar with a text hint; callers push
 * updates through setProgress and setHint once the dialog has been created.
 */
package com.dw.build_circle.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dw.build_circle.R;

/**
 * 上传视频
 */
public class UploadVideoDialog extends Dialog {

    Activity activity;
    CircleNumberProgressBar progressBar;
    TextView tvHint;

    public UploadVideoDialog(Activity activity) {
        super(activity, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_up_video);
        progressBar = this.findViewById(R.id.cnpb_progress_second);
        tvHint = this.findViewById(R.id.tv_hint);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
    }

    /**
     * progressBar and tvHint are assigned only in onCreate, so calling either setter before the
     * dialog is first shown hits a null field.
     */
    public void setProgress(int pro) {
        progressBar.setProgress(pro);
    }

    public void setHint(String hint) {
        tvHint.setText(hint);
    }

}
