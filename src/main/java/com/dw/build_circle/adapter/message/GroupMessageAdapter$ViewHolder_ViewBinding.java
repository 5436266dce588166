/*
 * Binds the nine view fields of a group-message row holder by looking each one up by id in the
 * source view and checking its type, then sets them all back to null in unbind. The constructor
 * must run first. Unbind works only once, because it clears the target reference when it finishes.
 */
package com.dw.build_circle.adapter.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.dw.build_circle.R;

public class GroupMessageAdapter$ViewHolder_ViewBinding<T extends GroupMessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GroupMessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and it
    // names the quoted field in the error message.
    target.ivGroupLogo = Utils.findRequiredViewAsType(source, R.id.iv_group_logo, "field 'ivGroupLogo'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'tvEvent'", TextView.class);
    target.tvInitiator = Utils.findRequiredViewAsType(source, R.id.tv_initiator, "field 'tvInitiator'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnRefused = Utils.findRequiredViewAsType(source, R.id.btn_refused, "field 'btnRefused'", SuperButton.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", SuperButton.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this guard with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGroupLogo = null;
    target.tvGroupName = null;
    target.tvEvent = null;
    target.tvInitiator = null;
    target.tvTime = null;
    target.btnRefused = null;
    target.btnAgree = null;
    target.tvStatus = null;
    target.btnDelete = null;

    // Dropping the target reference is what makes any later unbind fail at the guard above.
    this.target = null;
  }
}
