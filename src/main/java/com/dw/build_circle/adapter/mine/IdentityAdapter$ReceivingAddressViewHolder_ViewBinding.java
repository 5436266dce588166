/*
 * Binds the seven view fields of an identity-section holder by id and type, and nulls them in
 * unbind. The ids come from two R classes. tvTitle resolves through the imported base-library R,
 * while the rest go through the app's R written out in full. The row layout must contain every one
 * of these ids.
 */
package com.dw.build_circle.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.loper7.base.R;

public class IdentityAdapter$ReceivingAddressViewHolder_ViewBinding<T extends IdentityAdapter.ReceivingAddressViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IdentityAdapter$ReceivingAddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // tv_title comes from com.loper7.base.R, imported above, unlike the other ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_add, "field 'tvAdd'", TextView.class);
    // listGroup and listGroupCompany are two separate RecyclerViews in the same row.
    target.listGroup = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.list_group, "field 'listGroup'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.listGroupCompany = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.list_group_company, "field 'listGroupCompany'", RecyclerView.class);
    target.mTitlelayout = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.ll_title_identity_layout, "field 'mTitlelayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvAdd = null;
    target.listGroup = null;
    target.llNoData = null;
    target.tvNoData = null;
    target.listGroupCompany = null;
    target.mTitlelayout = null;

    this.target = null;
  }
}
