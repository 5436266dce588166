/*
 * Connects the three view fields of GroupMenberGridAdapter.ViewHolder to the views with matching
 * ids in a grid cell, and clears them on unbind. The constructor must run first to store the
 * target. A second unbind throws IllegalStateException, because the first one already set the
 * target to null.
 */
package com.dw.build_circle.adapter.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.build_circle.R;

public class GroupMenberGridAdapter$ViewHolder_ViewBinding<T extends GroupMenberGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GroupMenberGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The owner label field txGroupMan is bound to the view with id tx_qun_zhu.
    target.txGroupMan = Utils.findRequiredViewAsType(source, R.id.tx_qun_zhu, "field 'txGroupMan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLogo = null;
    target.tvName = null;
    target.txGroupMan = null;

    this.target = null;
  }
}
