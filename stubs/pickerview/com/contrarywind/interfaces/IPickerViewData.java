// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served here: the
// text an item shows on a picker wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
