/*
 * Shows a bottom-anchored popup of four share targets plus a cancel button, and reports the picked
 * target to one listener as a SHARE_MEDIA value. The constructor inflates the layout, configures
 * the popup and routes every button to this object's onClick. show then displays the popup and
 * dims the host activity's window. A target tap, cancel and an outside touch all end in the
 * dismiss listener, which restores full window opacity, so dimming and undimming stay paired.
 */
package com.dw.build_circle.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享选择弹窗
 */
public class ShareSelector implements View.OnClickListener {

    /**
     * Created once in the constructor and reused for every show and hide.
     */
    private PopupWindow window = null;
    private Activity activity;
    private ImageView iv_qq, iv_qzone, iv_wx, iv_wxzone;
    private TextView tv_calcel;
    private final Tencent tencent;
    private OnItemClickListener onItemClickListener;

    public ShareSelector(Activity activity) {
        this.activity = activity;
        Tencent.setIsPermissionGranted(true);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        // The final true makes the popup focusable, so it takes key and touch input while it is
        // open.
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable above, a touch outside the popup dismisses it, and
        // that dismissal runs the dismiss listener below.
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.popwindow_anim_bottom_style);

        // 初始化视图
        iv_qq = view.findViewById(R.id.extendShare_iv_qq);
        iv_qzone = view.findViewById(R.id.extendShare_iv_qzone);
        iv_wx = view.findViewById(R.id.extendShare_iv_wechat);
        iv_wxzone = view.findViewById(R.id.extendShare_iv_pengyouquan);
        tv_calcel = view.findViewById(R.id.extendShare_cancel);

        // 点击事件监听
        iv_qq.setOnClickListener(this);
        iv_qzone.setOnClickListener(this);
        iv_wx.setOnClickListener(this);
        // Cancel shares onClick with the share targets; it matches no case there and so only
        // reaches hide.
        tv_calcel.setOnClickListener(this);
        iv_wxzone.setOnClickListener(this);
        // Restoring opacity here rather than in hide also covers dismissals this class does not
        // start itself, such as an outside touch.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        window.update();

    }

    @Override
    public void onClick(View v) {
        // Each target id maps to one SHARE_MEDIA constant; with no listener set, a tap just closes
        // the popup.
        switch (v.getId()) {
            case R.id.extendShare_iv_pengyouquan:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.extendShare_iv_qq:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.extendShare_iv_qzone:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SHARE_MEDIA.QZONE);
                }
                break;
            case R.id.extendShare_iv_wechat:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(SHARE_MEDIA.WEIXIN);
                }
                break;
        }
        // Runs after every click, so the popup closes after any choice and after cancel.
        hide();
    }

    /**
     * 显示弹窗
     */
    public void show(View view) {
        // Skips the call when the popup is already showing, so a second show neither stacks popups
        // nor dims the window again.
        if (view != null && window != null && !window.isShowing()) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void hide() {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.5 from show halves its opacity behind the
        // popup, and 1.0 from the dismiss listener restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnItemClickListener {
        void onItemClick(SHARE_MEDIA share_media);
    }

    /**
     * Returns this so it can be chained after the constructor; a later call replaces the earlier
     * listener.
     */
    public ShareSelector setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

}
