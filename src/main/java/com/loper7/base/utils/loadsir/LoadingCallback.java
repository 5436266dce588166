package com.loper7.base.utils.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.loper7.base.R;

/**
 * The page shown in place of its target while it loads.
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_callback_loading;
    }
}
