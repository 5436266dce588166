/*
 * Wires the twelve view fields of HomeAdapter.ServiceViewHolder to the views of the service card
 * layout, and clears them again in unbind. The constructor must run before the holder's fields are
 * used. Each lookup throws if its id is missing or the view has another type. unbind nulls the
 * fields, then the target, so only the first call succeeds.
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

import com.dw.build_circle.R;
import com.dw.build_circle.widget.MyLableView;

public class HomeAdapter$ServiceViewHolder_ViewBinding<T extends HomeAdapter.ServiceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeAdapter$ServiceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Ids come from com.dw.build_circle.R, which is imported here, except tv_title. tv_title uses
    // com.loper7.base.R, matching the @BindView on the holder. A changed id on either side makes
    // this lookup throw at holder creation.
    target.imgQuick = Utils.findRequiredViewAsType(source, R.id.img_quick, "field 'imgQuick'", ImageView.class);
    target.tvFirstType = Utils.findRequiredViewAsType(source, R.id.tv_first_type, "field 'tvFirstType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.loper7.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // tv_needs is cast to MyLableView, not TextView. Swapping the view type in the layout breaks
    // this bind.
    target.llNeeds = Utils.findRequiredViewAsType(source, R.id.tv_needs, "field 'llNeeds'", MyLableView.class);
    target.linearTags = Utils.findRequiredViewAsType(source, R.id.linear_tags, "field 'linearTags'", LinearLayout.class);
    target.linearUserTag = Utils.findRequiredViewAsType(source, R.id.linear_user_tag, "field 'linearUserTag'", LinearLayout.class);
    target.tvReleaseUser = Utils.findRequiredViewAsType(source, R.id.tv_release_user, "field 'tvReleaseUser'", TextView.class);
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'tvReleaseTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgQuick = null;
    target.tvFirstType = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvArea = null;
    target.tvType = null;
    target.llNeeds = null;
    target.linearTags = null;
    target.linearUserTag = null;
    target.tvReleaseUser = null;
    target.tvReleaseTime = null;

    // Nulling the target last lets the fields above be cleared through the local copy first.
    this.target = null;
  }
}
