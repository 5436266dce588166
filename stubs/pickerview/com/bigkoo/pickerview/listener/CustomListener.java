// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served here: given the
// caller's own top-bar layout once it is inflated, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
