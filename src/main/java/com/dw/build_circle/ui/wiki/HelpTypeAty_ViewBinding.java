/*
 * The binding keeps the activity until unbind, so a second unbind can be told apart from the
 * first.
 */
package com.dw.build_circle.ui.wiki;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.loper7.base.R;

/**
 * Binds the recycler view of HelpTypeAty from the inflated view; unbind() clears it again.
 */
public final class HelpTypeAty_ViewBinding implements Unbinder {
   private HelpTypeAty target;

   @UiThread
   public HelpTypeAty_ViewBinding(HelpTypeAty target, View view) {
      this.target = target;
      // Throws if the view has no child with this id or that child is not an EasyRecyclerView,
      // naming the field in the message.
      target.easyRecyclerView = Utils.findRequiredViewAsType(view, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
   }

   @Override
   public void unbind() {
      HelpTypeAty target = this.target;
      // A null target means unbind already ran, so a second call fails loudly.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.easyRecyclerView = null;
      }
   }
}
