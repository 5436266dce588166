/*
 * A bottom PopupWindow for choosing one or more TypeBean labels, with labels whose ids match the
 * given selection preselected. The constructor inflates and wires everything. setTitle and
 * setOnSubmitListener return this, so they can be chained before show. show dims the activity
 * window to half alpha. The dismiss listener restores full alpha, so the dim is lifted on every
 * close path: cancel, submit, outside touch or back.
 */
package com.dw.build_circle.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.donkingliang.labels.LabelsView;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.TypeBean;
import com.loper7.base.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class DemandTypeSelector {
    private PopupWindow window = null;
    private Activity activity;

    TextView btnCancel;
    SuperButton btnSubmit;
    TextView tvTitle;
    LabelsView labelsView;

    private OnSubmitListener onSubmitListener;

    public DemandTypeSelector(Activity activity, List<TypeBean> labels, List<TypeBean> selects) {
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.selector_demand_type, null);
        // The last argument makes the popup focusable, so it receives key input, including back.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btnCancel = contentView.findViewById(com.loper7.base.R.id.btn_cancel);
        tvTitle = contentView.findViewById(com.loper7.base.R.id.tv_title);
        labelsView = contentView.findViewById(R.id.labelsView);
        btnSubmit = contentView.findViewById(R.id.btn_submit);
        // 设置弹窗背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外部可以消失
        window.setOutsideTouchable(true);
        // 设置动画
        window.setAnimationStyle(R.style.popwindow_anim_bottom_style);
        // Because the alpha is reset here rather than in hide, the dim is also undone when the
        // popup closes by an outside touch.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        window.update();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one label must be selected; otherwise a warning toast is shown and the
                // popup stays open.
                if (labelsView.getSelectLabelDatas() == null || (labelsView.getSelectLabelDatas().size() <= 0)) {
                    UIHelper.makeWarringToast(activity, "请选择栏目");
                    return;
                }
                // The listener is optional, and the popup closes after a valid submit either way.
                if (onSubmitListener != null) {
                    onSubmitListener.onClick(labelsView.getSelectLabelDatas());
                }
                hide();
            }
        });
        labelsView.setLabels(labels, new LabelsView.LabelTextProvider<TypeBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, TypeBean typeBean) {
                return typeBean.getName();
            }
        });
        // Maps the preselected items to label indices by id, in label order. For example, label
        // ids [a, b, c] with selects [c, a] give positions [0, 2]. If an id appears twice in
        // selects, its index is added twice. TextUtils.equals treats two null ids as equal.
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            for (TypeBean select : selects) {
                if (TextUtils.equals(select.getId(), labels.get(i).getId())) {
                    positions.add(i);
                }
            }
        }
        labelsView.setSelects(positions);
    }

    public DemandTypeSelector setTitle(String title) {
        // Guarded because findViewById returns null if the inflated layout lacks that id.
        if (tvTitle != null) {
            this.tvTitle.setText(title);
        }
        return this;
    }

    public DemandTypeSelector setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
        return this;
    }

    /**
     * Returns early for a null anchor or a popup that is already showing, so the dim is never
     * applied twice. The anchor only supplies the window token; the popup is placed at the bottom
     * with no offset.
     */
    public void show(View view) {
        if (view == null || window == null || window.isShowing()) {
            return;
        }
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 设置背景颜色变暗
        backgroundAlpha(0.5f);
    }

    public void hide() {
        if (window != null) {
            window.dismiss();
        }
    }


    /**
     * Changes the alpha of the host activity's whole window. show uses 0.5, and dismiss resets it
     * to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnSubmitListener {
        void onClick(List<TypeBean> selects);
    }
}
