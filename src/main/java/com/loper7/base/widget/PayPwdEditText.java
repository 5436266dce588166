/*
 * A numeric password field whose length is set by initStyle. Every text change is checked against
 * that length, and the listener is called when the count is reached.
 */
package com.loper7.base.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A pay-password field of a fixed number of digits; the listener gets the password once all
 * are entered.
 */
public class PayPwdEditText extends EditText {

    /**
     * Stays 0 until initStyle is called, and the listener is never called while it is 0.
     */
    private int length;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener fires each time the text reaches the full length. For example, with
                // length 6, typing the sixth digit fires it, and deleting one digit and typing it
                // again fires it again. The length filter keeps the text from going past the
                // length.
                if (length > 0 && s.length() == length && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * The length sets both the input filter and the finish check. The text size is in pixels, not
     * sp.
     */
    public void initStyle(int bgDrawableRes, int length, float borderWidth, int borderColorRes, int textColorRes, int textSizePx) {
        this.length = length;
        setBackgroundResource(bgDrawableRes);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        setLetterSpacing(1f);
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    /**
     * Asks for focus before asking for the keyboard, because the input method shows the keyboard
     * for the focused view.
     */
    public void setFocus() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface OnTextFinishListener {
        void onFinish(String text);
    }
}
