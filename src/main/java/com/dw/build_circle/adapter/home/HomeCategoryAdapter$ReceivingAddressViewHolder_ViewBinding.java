/*
 * Wires the three view fields of HomeCategoryAdapter.ReceivingAddressViewHolder to its tile
 * layout, and nulls them in unbind. The constructor must run before setData touches the fields,
 * and unbind succeeds only once.
 */
package com.dw.build_circle.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.build_circle.R;

public class HomeCategoryAdapter$ReceivingAddressViewHolder_ViewBinding<T extends HomeCategoryAdapter.ReceivingAddressViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeCategoryAdapter$ReceivingAddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks iv_bg or holds it as a non-ImageView.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvNameCn = Utils.findRequiredViewAsType(source, R.id.tv_name_cn, "field 'tvNameCn'", TextView.class);
    target.tvNameEn = Utils.findRequiredViewAsType(source, R.id.tv_name_en, "field 'tvNameEn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBg = null;
    target.tvNameCn = null;
    target.tvNameEn = null;

    this.target = null;
  }
}
