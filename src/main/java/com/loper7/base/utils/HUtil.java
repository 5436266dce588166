package com.loper7.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Small view and phone helpers.
 */
public class HUtil {

    /**
     * The trimmed text of a TextView or EditText; "" when there is none.
     */
    public static String ValueOf(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts a drawable beside the text: position 0 left, 1 top, 2 right, 3 bottom. drawableRes 0
     * clears all four; padding is the gap in dp.
     */
    public static void setTextViewDrawable(Context context, TextView textView, int drawableRes, int position, int padding) {
        if (drawableRes == 0) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable[] drawables = new Drawable[4];
        drawables[position] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, padding));
    }
}
