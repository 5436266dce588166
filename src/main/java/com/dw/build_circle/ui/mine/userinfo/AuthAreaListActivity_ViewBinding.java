/*
 * Connects AuthAreaListActivity's annotated fields to views in its layout: the constructor finds
 * the title bar, tab layout and recycler view in the source view, and unbind sets them back to
 * null. The object must be constructed before unbind is called, and unbind may be called only
 * once.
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

public class AuthAreaListActivity_ViewBinding<T extends AuthAreaListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AuthAreaListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the source view or the view has a
        // different type, so a layout missing one of these views fails at binding time.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.areaList_tabLayout, "field 'tabLayout'", TabLayout.class);
        // The recycler view id comes from the base library's R class, not the app's.
        target.easyRecyclerView = Utils.findRequiredViewAsType(source, com.loper7.base.R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tabLayout = null;
        target.easyRecyclerView = null;

        this.target = null;
    }
}
