/*
 * Binds the five view fields of an invitation-list row holder to views found by id in the row, and
 * clears them again. The constructor fills the target's fields from source, and unbind sets them
 * back to null and drops the target.
 */
package com.dw.build_circle.adapter.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.dw.build_circle.R;

public class InvitationFriendsAdapter$ViewHolder_ViewBinding<T extends InvitationFriendsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InvitationFriendsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the row layout or the view has
    // another type, and the quoted field text names the field in that error.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.linearUserTag = Utils.findRequiredViewAsType(source, R.id.linear_user_tag, "field 'linearUserTag'", LinearLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", SuperButton.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPortrait = null;
    target.tvName = null;
    target.linearUserTag = null;
    target.btnSubmit = null;
    target.tvStatus = null;

    // Cleared last, so the guard above catches any repeat call.
    this.target = null;
  }
}
