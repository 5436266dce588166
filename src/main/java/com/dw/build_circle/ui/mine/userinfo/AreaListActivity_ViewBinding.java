/*
 * Assigns the title bar, tab layout and recycler view fields of AreaListActivity from the inflated
 * view, and nulls them on unbind. T lets a subclass binding reuse this constructor. @CallSuper
 * makes an overriding unbind call this one. A second unbind throws, because the stored target is
 * cleared before the fields are.
 */
package com.dw.build_circle.ui.mine.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.build_circle.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.loper7.layout.TitleBar;

public class AreaListActivity_ViewBinding<T extends AreaListActivity> implements Unbinder {
   protected T target;

   @UiThread
   public AreaListActivity_ViewBinding(T target, View source) {
      this.target = target;
      target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_titleBar, "field 'titleBar'", TitleBar.class);
      target.tabLayout = Utils.findRequiredViewAsType(source, R.id.areaList_tabLayout, "field 'tabLayout'", TabLayout.class);
      // The recycler id comes from the base library's R, matching the @BindView id in the
      // activity, while the other two come from the app's R.
      target.easyRecyclerView = Utils.findRequiredViewAsType(source, com.loper7.base.R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing target before the fields is what lets a repeated unbind be detected and rejected.
      this.target = null;

      target.titleBar = null;
      target.tabLayout = null;
      target.easyRecyclerView = null;
   }
}
