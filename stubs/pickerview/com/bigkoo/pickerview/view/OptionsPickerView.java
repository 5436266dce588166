// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served here: up to
// three option wheels (Android NumberPickers) in a dialog, either linked (the second wheel lists
// the entries of the first wheel's item) or independent.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Wheels here are the platform's NumberPicker, and the picker is always shown in a Dialog,
 * anchored to the bottom unless isDialog is set. The real library draws its own WheelView and,
 * without isDialog, attaches the picker to the activity's decor view with no Dialog, so its
 * getDialog() gives null there.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];

    private List<? extends T> items1 = Collections.emptyList();
    private List<? extends List<? extends T>> linkedItems2;
    private List<? extends T> items2 = Collections.emptyList();
    private List<? extends T> items3 = Collections.emptyList();

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(options.layoutRes != 0 ? customBar(root) : defaultBar());

        LinearLayout wheelRow = new LinearLayout(options.context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // Here the centre text colour takes effect only on Android 10 (API 29) and later,
            // since NumberPicker.setTextColor exists only from then; the real wheel paints that
            // colour on every version.
            if (options.textColorCenter != 0 && Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(options.textColorCenter);
            }
            final int index = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index));
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        root.addView(wheelRow);

        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!options.isDialog) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private View customBar(ViewGroup root) {
        View bar = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
        if (options.customListener != null) {
            options.customListener.customLayout(bar);
        }
        return bar;
    }

    /** Cancel and confirm buttons, for callers that bring no bar of their own. */
    private View defaultBar() {
        LinearLayout bar = new LinearLayout(options.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(options.context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = new TextView(options.context);
        submit.setText("确定");
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        int pad = Math.round(12 * options.context.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return bar;
    }

    /** Linked wheels: the second wheel lists options2Items.get(first wheel's position). */
    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        items1 = orEmpty(options1Items);
        linkedItems2 = options2Items;
        items3 = Collections.emptyList();
        fill(0, items1, options.option1);
        fill(1, linkedSecond(wheels[0].getValue()), options.option2);
        fill(2, items3, 0);
    }

    /** Independent wheels; a null list leaves its wheel out. */
    public void setNPicker(List<? extends T> options1Items, List<? extends T> options2Items,
                           List<? extends T> options3Items) {
        items1 = orEmpty(options1Items);
        linkedItems2 = null;
        items2 = orEmpty(options2Items);
        items3 = orEmpty(options3Items);
        fill(0, items1, options.option1);
        fill(1, items2, options.option2);
        fill(2, items3, options.option3);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Tells the select listener the current wheel positions. */
    public void returnData() {
        if (options.selectListener != null) {
            // The View passed here is always null, whereas the real library passes the view that
            // was clicked.
            options.selectListener.onOptionsSelect(position(0), position(1), position(2), null);
        }
    }

    private void onWheelChanged(int index) {
        if (index == 0 && linkedItems2 != null) {
            fill(1, linkedSecond(wheels[0].getValue()), 0);
        }
        if (options.selectChangeListener != null) {
            options.selectChangeListener.onOptionsSelectChanged(position(0), position(1), position(2));
        }
    }

    private List<? extends T> linkedSecond(int first) {
        items2 = linkedItems2 != null && first < linkedItems2.size() ? orEmpty(linkedItems2.get(first))
                : Collections.<T>emptyList();
        return items2;
    }

    private int position(int index) {
        return wheels[index].getVisibility() == View.VISIBLE ? wheels[index].getValue() : 0;
    }

    private void fill(int index, List<? extends T> items, int selected) {
        NumberPicker wheel = wheels[index];
        wheel.setDisplayedValues(null);
        if (items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    private static <T> List<? extends T> orEmpty(List<? extends T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }
}
