/*
 * Lists second-level type choices as text rows, coloring the selected one red and the rest dark
 * gray. Tapping a row only reports its position through the optional MyClick listener. The adapter
 * never changes a bean's selected flag itself, so the highlight moves only after the caller
 * updates the beans and the list is redrawn. getNowChooseItem reads the current choice back from
 * those same flags.
 */
package com.dw.build_circle.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.TypeBean;

import java.util.List;

public class SecondTypeAdapter extends BaseAdapter {
    List<TypeBean> list;
    Context context;
    MyClick click;

    public SecondTypeAdapter(List<TypeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TypeBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the first selected bean in list order. Returns null when none is selected or the
     * list is empty.
     */
    public TypeBean getNowChooseItem(){
        for (TypeBean bean:list){
            if (bean.isSelected()){
                return bean;
            }
        }
        return null;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the passed-in view is discarded.
        view = LayoutInflater.from(context).inflate(R.layout.item_second_type, null);
        TextView tvTitle = view.findViewById(com.loper7.base.R.id.tv_title);
        TypeBean bean = list.get(i);
        tvTitle.setText(bean.getName());
        if (bean.isSelected()) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.colorTextRed));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.colorTextGrayDark));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    // i is captured when the row is built, so the reported position is the one
                    // shown at that time.
                    click.select(i);
                }
            }
        });
        return view;
    }

    public void setClick(MyClick click) {
        this.click = click;
    }

    public interface MyClick {
        void select(int position);
    }
}
