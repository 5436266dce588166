// Stand-in for LoadSir (com.kingja.loadsir:loadsir), not served here: one state page (loading,
// empty, timeout, ...) that a LoadService can show in place of its target.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of this state's page. */
    protected abstract int onCreateView();

    /** A new page of this state for one LoadService; a tap on it asks for a reload. */
    public View createView(Context context, ViewGroup parent, final OnReloadListener listener) {
        View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReload(v);
            }
        });
        return view;
    }
}
