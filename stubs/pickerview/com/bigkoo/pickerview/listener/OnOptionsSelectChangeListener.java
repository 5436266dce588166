// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served here: told the
// wheel positions each time a wheel turns.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
