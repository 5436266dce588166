/*
 * Looks up the required easyRecyclerView view in the source view and assigns it to the fragment's
 * field, failing if the view is missing; unbind clears that field and the target reference.
 */
package com.dw.build_circle.ui.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.loper7.base.R;

public final class FriendsFragment_ViewBinding implements Unbinder {
  private FriendsFragment target;

  @UiThread
  public FriendsFragment_ViewBinding(FriendsFragment target, View source) {
    this.target = target;

    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyRecyclerView = null;
  }
}
