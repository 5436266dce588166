/*
 * Connects the four view fields of FriendsAdapter.ViewHolder, including the SuperButton, to the
 * views with matching ids in the row, and clears them again on unbind. unbind nulls each field and
 * then the target. It can run only once, because a second call finds no target and throws
 * IllegalStateException.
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

public class FriendsAdapter$ViewHolder_ViewBinding<T extends FriendsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.linearUserTag = Utils.findRequiredViewAsType(source, R.id.linear_user_tag, "field 'linearUserTag'", LinearLayout.class);
    // The view for btnSubmit must be a SuperButton; another type or a missing id makes
    // findRequiredViewAsType throw while the holder is being built.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPortrait = null;
    target.tvName = null;
    target.linearUserTag = null;
    target.btnSubmit = null;

    this.target = null;
  }
}
