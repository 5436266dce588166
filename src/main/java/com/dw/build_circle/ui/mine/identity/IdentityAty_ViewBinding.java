/*
 * Binds the easyRecyclerView field of IdentityAty from an inflated view, and clears it again on
 * unbind. unbind can succeed only once per binding: it nulls the stored target first, so a second
 * call finds null and throws IllegalStateException.
 */
package com.dw.build_circle.ui.mine.identity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.loper7.base.R;

public final class IdentityAty_ViewBinding implements Unbinder {
   private IdentityAty target;

   @UiThread
   public IdentityAty_ViewBinding(IdentityAty target, View view) {
      // Kept so unbind can reach the same activity later; a null value here is the marker for an
      // already cleared binding.
      this.target = target;
      target.easyRecyclerView = Utils.findRequiredViewAsType(view, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
   }

   @Override
   public void unbind() {
      IdentityAty target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.easyRecyclerView = null;
      }
   }
}
