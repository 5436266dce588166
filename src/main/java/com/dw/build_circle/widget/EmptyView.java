/*
 * A FrameLayout placeholder that shows an icon and a message. It uses a default no-data icon and
 * text, or the ones passed to the second constructor. Both constructors fill the fields first and
 * then call initView, which builds the child view once at construction.
 */
package com.dw.build_circle.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.build_circle.R;

public class EmptyView extends FrameLayout {

    private View view;
    private int emptyIcon = R.drawable.ic_base_no_data;
    /**
     * Default text, used when no message is passed in.
     */
    private String emptyMessage = "暂无数据";
    ImageView dataExceptionImg;
    TextView dataExceptionTxt;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, int emptyIcon, String emptyMessage) {
        super(context);
        this.emptyIcon = emptyIcon;
        this.emptyMessage = emptyMessage;
        initView();
    }

    /**
     * The layout is inflated without a parent and then added with match-parent params so it fills
     * this frame. Because the method is public, each extra call adds another copy of the content.
     */
    public void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        dataExceptionImg = view.findViewById(R.id.dataException_img);
        dataExceptionTxt = view.findViewById(R.id.dataException_txt);
        dataExceptionTxt.setText(emptyMessage);
        dataExceptionImg.setImageResource(emptyIcon);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);
    }
}
