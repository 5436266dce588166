// Stand-in for LoadSir (com.kingja.loadsir:loadsir), not served here: shows one state page over
// its target, or the target itself ("success").
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final View target;
    private final FrameLayout layout;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(Object target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        if (!(target instanceof View) || !(((View) target).getParent() instanceof ViewGroup)) {
            throw new IllegalArgumentException("LoadSir needs a View that has a parent");
        }
        this.target = (View) target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        // The target's place in its parent goes to a frame that holds the target and the pages.
        ViewGroup parent = (ViewGroup) this.target.getParent();
        int index = parent.indexOfChild(this.target);
        ViewGroup.LayoutParams params = this.target.getLayoutParams();
        parent.removeViewAt(index);
        layout = new FrameLayout(this.target.getContext());
        layout.addView(this.target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(layout, index, params);
    }

    /** Shows the registered page of that class over the target. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        View page = pages.get(callbackClass);
        if (page == null) {
            Callback callback = null;
            for (Callback c : callbacks) {
                if (c.getClass() == callbackClass) {
                    callback = c;
                }
            }
            if (callback == null) {
                throw new IllegalArgumentException(callbackClass.getName() + " is not added to LoadSir");
            }
            page = callback.createView(layout.getContext(), layout, onReloadListener);
            pages.put(callbackClass, page);
            layout.addView(page);
        }
        for (View p : pages.values()) {
            p.setVisibility(p == page ? View.VISIBLE : View.GONE);
        }
        target.setVisibility(View.INVISIBLE);
    }

    /** Shows the target and hides the pages. */
    public void showSuccess() {
        for (View p : pages.values()) {
            p.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }
}
