/*
 * Connects the three view fields of ChatTeamAdapter.ViewHolder to the views with matching ids in
 * the row, and later clears them. The constructor stores the target that unbind depends on. unbind
 * works once: a second call finds the target already null and throws IllegalStateException.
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

public class ChatTeamAdapter$ViewHolder_ViewBinding<T extends ChatTeamAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatTeamAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another view type, so a layout
    // mismatch fails when the holder is built rather than on first use.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPortrait = null;
    target.tvName = null;
    target.tvTag = null;

    this.target = null;
  }
}
