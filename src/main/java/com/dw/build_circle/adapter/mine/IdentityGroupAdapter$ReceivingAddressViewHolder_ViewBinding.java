/*
 * Connects the view fields of IdentityGroupAdapter's row holder to the views of an inflated row,
 * and later clears them. The constructor looks up each of the thirteen ids in the given source
 * view and stores the cast view in the matching holder field. unbind sets those same fields and
 * the kept target to null. The constructor must run before the holder reads any field, and unbind
 * works only once.
 */
package com.dw.build_circle.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.loper7.base.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class IdentityGroupAdapter$ReceivingAddressViewHolder_ViewBinding<T extends IdentityGroupAdapter.ReceivingAddressViewHolder> implements Unbinder {
  /**
   * Holds the holder being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public IdentityGroupAdapter$ReceivingAddressViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and names the field in its message. Only tv_title comes from the base library's
    // R; the other ids use the app's own R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgEye = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.img_eye, "field 'imgEye'", ImageView.class);
    target.tvWorkCount = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_work_count, "field 'tvWorkCount'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.imgSwipe = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.img_swipe, "field 'imgSwipe'", ImageView.class);
    target.imgHide = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.img_hide, "field 'imgHide'", ImageView.class);
    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.swipeMenuLayout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
    target.tvLook = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_status_look, "field 'tvLook'", TextView.class);
    // viewBorder is bound as a TextView, so the view with id view_border must be one or this
    // lookup throws.
    target.viewBorder = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.view_border, "field 'viewBorder'", TextView.class);
    target.imgWaitAuth = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.img_wait_auth, "field 'imgWaitAuth'", ImageView.class);
    target.mTxShowHide = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tx_show_Hide_group, "field 'mTxShowHide'", TextView.class);
    target.mTxDelete = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.text_delete_group, "field 'mTxDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgEye = null;
    target.tvWorkCount = null;
    target.tvAdd = null;
    target.tvStatus = null;
    target.imgSwipe = null;
    target.imgHide = null;
    target.swipeMenuLayout = null;
    target.tvLook = null;
    target.viewBorder = null;
    target.imgWaitAuth = null;
    target.mTxShowHide = null;
    target.mTxDelete = null;

    // Clearing the reference marks the binding as used up and releases the holder.
    this.target = null;
  }
}
