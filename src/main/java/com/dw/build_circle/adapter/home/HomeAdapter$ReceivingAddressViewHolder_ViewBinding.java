/*
 * Wires the view fields of HomeAdapter.ReceivingAddressViewHolder to the child views of its item
 * layout and releases them later. The constructor looks up each required view by id in source and
 * stores it on the holder. unbind sets the same fields back to null. The constructor runs first,
 * and unbind can succeed only once, because it clears the target reference and a second call
 * throws.
 */
package com.dw.build_circle.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.build_circle.widget.MyLableView;
import com.loper7.base.R;

public class HomeAdapter$ReceivingAddressViewHolder_ViewBinding<T extends HomeAdapter.ReceivingAddressViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeAdapter$ReceivingAddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class, and the quoted field name goes into that error. tv_title is taken from
    // com.loper7.base.R while the other ids come from com.dw.build_circle.R, matching the holder's
    // @BindView annotations.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_type, "field 'tv_type'", TextView.class);
    target.img_quick = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.img_quick, "field 'img_quick'", ImageView.class);
    // The tv_needs id is bound as a MyLableView, so the layout must hold that custom view under
    // this id.
    target.llNeeds = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_needs, "field 'llNeeds'", MyLableView.class);
    target.linearTags = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.linear_tags, "field 'linearTags'", LinearLayout.class);
    target.tvDays = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_days, "field 'tvDays'", TextView.class);
    target.tvReleaseUser = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_release_user, "field 'tvReleaseUser'", TextView.class);
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_release_time, "field 'tvReleaseTime'", TextView.class);
    target.linearUserTag = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.linear_user_tag, "field 'linearUserTag'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tv_type = null;
    target.img_quick = null;
    target.llNeeds = null;
    target.linearTags = null;
    target.tvDays = null;
    target.tvReleaseUser = null;
    target.tvReleaseTime = null;
    target.linearUserTag = null;

    // Clearing the reference drops the holder and arms the check above for any later call.
    this.target = null;
  }
}
