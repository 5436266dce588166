/*
 * Bottom popup that lists the given unit strings in a scrolling list and hands the tapped string
 * to a listener. The constructor inflates the layout, fills the adapter once with the supplied
 * list, and routes both the cancel button and list item taps to hide. show displays the popup and
 * dims the host window, and the dismiss listener restores it. The setters return this so a title
 * and a listener can be chained before show.
 */
package com.dw.build_circle.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.UnitAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.loper7.base.utils.DisplayUtil;

import java.util.List;

/**
 * 单位选择弹窗
 */
public class UnitSelector {

    public interface OnItemClickListener {
        void onItemClick(String unit);
    }

    private PopupWindow window = null;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    TextView btnCancel;
    TextView tvTitle;
    RecyclerView recyclerViewList;
    private UnitAdapter adapter;

    /**
     * The list content is fixed here; nothing in this class adds or removes units later.
     */
    public UnitSelector(Activity activity, List<String> unitList) {
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.selector_unit, null);
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // These two ids come from the base library's resources while the list id comes from this
        // app's, so the layout must contain views with both sets of ids.
        btnCancel = view.findViewById(com.loper7.base.R.id.btn_cancel);
        tvTitle = view.findViewById(com.loper7.base.R.id.tv_title);
        recyclerViewList = view.findViewById(R.id.recyclerView_list);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(activity));
        // Draws a divider in the background color between rows, with its thickness and left inset
        // given in dp and converted to pixels for the current screen.
        recyclerViewList.addItemDecoration(new DividerDecoration(activity.getResources().getColor(R.color.colorBackGround), DisplayUtil.dip2px(activity, 0.6f), DisplayUtil.dip2px(activity, 16f), 0));
        adapter = new UnitAdapter(activity);
        recyclerViewList.setAdapter(adapter);
        // An empty list still builds the popup, just with no rows to tap.
        adapter.addAll(unitList);

        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.popwindow_anim_bottom_style);
        // Any dismissal, including an outside tap, returns the window to the full opacity that
        // show lowered.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        window.update();

        // 取消弹窗
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitSelector.this.hide();
            }
        });

        // 选择单位
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (null != onItemClickListener)
                    onItemClickListener.onItemClick(adapter.getItem(position));
                hide();
            }
        });

    }

    /**
     * 标题
     */
    public UnitSelector setTitle(String title) {
        // Skipped when the layout has no view with the title id.
        if (null != tvTitle) {
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * 点击事件
     */
    public UnitSelector setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 展示弹窗
     *
     * @param view 弹窗依附的视图
     */
    public void show(View view) {
        // Does nothing if the popup is already showing, so repeated calls neither stack popups nor
        // dim twice.
        if (view != null && window != null && !window.isShowing()) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        }
    }

    public void hide() {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the popup shows and 1.0 after it is
     * dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

}
