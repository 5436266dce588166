// Stand-in for XPopup (com.lxj:xpopup), not served here: the entry point that hands back a custom
// popup, ready to show.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        /** The popup brings its own context, so this one is not kept. */
        public Builder(Context context) {
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
