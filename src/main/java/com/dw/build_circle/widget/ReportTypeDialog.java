/*
 * Bottom sheet listing report categories in a vertical RecyclerView. Tapping a row dismisses the
 * sheet and hands the chosen category to MyClick. The sheet spans the full window width and is
 * capped at 60% of the window height.
 */
package com.dw.build_circle.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.TypeChooseAdapter;
import com.dw.build_circle.bean.ReportTypeBean;
import com.loper7.base.utils.DisplayUtil;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class ReportTypeDialog extends BottomPopupView {
    List<ReportTypeBean.CategoryBean> data;
    MyClick click;

    public interface MyClick {
        void onSelect(ReportTypeBean.CategoryBean categoryBean);
    }

    public ReportTypeDialog(Activity context, List<ReportTypeBean.CategoryBean> data, MyClick onclickListener) {
        super(context);
        this.data = data;
        this.click = onclickListener;
    }

    @Override
    protected void onCreate() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 0.6dp of spacing, converted to pixels, between rows.
        recyclerView.addItemDecoration(new TypeChooseAdapter.SpaceItemDecoration(getContext(), DisplayUtil.dip2px(getContext(), 0.6f)));

        TypeChooseAdapter adapter = new TypeChooseAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Rows come from the list passed to the constructor, and click positions index into that
        // same list below.
        adapter.clear();
        adapter.addAll(data);
        adapter.setOnItemClickListener(position -> {
            dismiss();
            if (click != null) {
                // The position indexes data directly, so the list must not shrink after the sheet
                // is built.
                click.onSelect(data.get(position));
            }
        });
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
        // Caps the height at 60% of the window, so a 2000 px window allows at most 1200 px.
        return (int) (DisplayUtil.getWindowHeight(getContext()) * 0.6f);
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain a RecyclerView with id recyclerView, which onCreate looks up.
        return R.layout.pop_bottom_list;
    }
}
