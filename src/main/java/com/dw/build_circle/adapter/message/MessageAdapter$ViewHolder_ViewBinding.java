/*
 * Binds the five view fields of a message row holder by id and type, and nulls them in unbind;
 * unbind can run only once.
 */
package com.dw.build_circle.adapter.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.build_circle.R;

public class MessageAdapter$ViewHolder_ViewBinding<T extends MessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.message_tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.message_tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.message_tv_desc, "field 'tvDesc'", TextView.class);
    // linearContent is the view the holder attaches its unread badge to, and it also takes the
    // row's content clicks.
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
    target.messageTvDelete = Utils.findRequiredViewAsType(source, R.id.message_tv_delete, "field 'messageTvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind arrives here with target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.linearContent = null;
    target.messageTvDelete = null;

    this.target = null;
  }
}
