/*
 * A bottom popup from the XPopup library that inflates a list layout and gives its RecyclerView a
 * vertical linear layout manager. Its width is pinned to the window width, and its height is
 * capped at a fraction of the window height.
 */
package com.dw.build_circle.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.ReportTypeBean;
import com.loper7.base.utils.DisplayUtil;
import com.lxj.xpopup.core.BottomPopupView;

public class BusinessTypeDialog extends BottomPopupView {

    MyClick click;

    @Override
    protected void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected int getPopupWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        // Capped at 60% of the window height, so a 2000px-tall window allows at most 1200px.
        return (int) (DisplayUtil.getWindowHeight(getContext()) * 0.6f);
    }

    public BusinessTypeDialog(@NonNull Activity activity) {
        super(activity);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_business_bottom_list;
    }

    /**
     * Callback used to report a chosen category.
     */
    public interface MyClick {
        void onSelect(ReportTypeBean.CategoryBean data);
    }
}
