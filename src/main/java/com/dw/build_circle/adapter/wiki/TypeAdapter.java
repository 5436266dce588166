/*
 * Turns item taps into MyClick callbacks. The constructor registers one adapter-wide click
 * listener that looks up the TypeBean at the tapped position and passes it to the MyClick set at
 * that moment.
 */
package com.dw.build_circle.adapter.wiki;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.TypeBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

/**
 * The help categories, one row each; a tap selects the category.
 */
public class TypeAdapter extends EasyRecyclerAdapter<TypeBean> {

    /**
     * Stays null until setClick is called, and taps are ignored while it is null.
     */
    private MyClick click;

    public TypeAdapter(Context context) {
        super(context);
        // The listener reads click at tap time, so setClick may be called any time after
        // construction.
        setOnItemClickListener(position -> {
            if (click != null) {
                click.selected(getItem(position));
            }
        });
    }

    public void setClick(MyClick click) {
        this.click = click;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<TypeBean>(parent, R.layout.item_text_row) {
            @Override
            public void setData(TypeBean data) {
                ((TextView) itemView).setText(data.getName());
            }
        };
    }

    public interface MyClick {
        void selected(TypeBean bean);
    }
}
