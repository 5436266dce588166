/*
 * Builds views for a list of type options from a TypeBean list. A new row is inflated on every
 * getView call instead of reusing convertView. Each row shows its selected state and sizes its
 * width from the length of the name. Taps report the position to a MyClick set through setClick.
 * The selected state lives in the beans, so the caller changes the beans and refreshes the list.
 */
package com.dw.build_circle.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.TypeBean;
import com.loper7.base.utils.DisplayUtil;

import java.util.List;

public class FirstTypeAdapter extends BaseAdapter {
  Context context;
  List<TypeBean> list;
  MyClick click;

  public FirstTypeAdapter(List<TypeBean> list, Context context) {
    this.list = list;
    this.context = context;
  }

  @Override
  public int getCount() {
    // list must be non-null; the constructor does not check it.
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // convertView is ignored, so every call inflates a fresh view.
    View view = LayoutInflater.from(context).inflate(R.layout.item_type, null);
    TextView textView = view.findViewById(com.loper7.base.R.id.tv_title);
    ImageView ivSelected = view.findViewById(R.id.tv_selected);
    TypeBean typeBean = list.get(position);
    textView.setText(typeBean.getName());
    // Selected rows show the marker and red text. Others keep the marker's space (INVISIBLE) and
    // use dark gray text, so the text does not shift.
    if (typeBean.isSelected()) {
      ivSelected.setVisibility(View.VISIBLE);
      textView.setTextColor(context.getResources().getColor(R.color.colorTextRed));
    } else {
      ivSelected.setVisibility(View.INVISIBLE);
      textView.setTextColor(context.getResources().getColor(R.color.colorTextGrayDark));
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (click != null) {
          click.select(position);
        }

      }
    });

    // The width is 70dp for names up to four characters, and each extra character adds 10dp. For
    // example, a six-character name gets (6-4)*10+70 = 90dp. The height is always 42dp.
    ViewGroup.LayoutParams params = new ViewGroup
            .LayoutParams(0, 0);
    if (typeBean.getName().length() > 4) {

      params.width = DisplayUtil.dip2px(context,((typeBean.getName().length()-4)*10) + 70);
    } else {
      params.width = DisplayUtil.dip2px(context,70);
    }
    params.height = DisplayUtil.dip2px(context,42);

    view.setLayoutParams(params);

    return view;
  }

  public interface MyClick {
    void select(int position);
  }

  public void setClick(MyClick click) {
    this.click = click;
  }
}
