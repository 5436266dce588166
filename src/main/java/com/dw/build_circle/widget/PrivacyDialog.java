/*
 * Shows the user agreement and privacy policy prompt. It fills a formatted string resource with
 * the two bracketed document titles, then turns each title into a link span that reports clicks to
 * the listener given to the constructor. The cancel and agree buttons only get their labels here.
 */
package com.dw.build_circle.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.loper7.base.R;
import com.loper7.base.widget.URLSpanNoUnderline;

public class PrivacyDialog extends Dialog {


    private URLSpanNoUnderline.OnLinkClickListener listener;


    public PrivacyDialog(Context context, int themeResId, URLSpanNoUnderline.OnLinkClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        TextView dialog_privacy = findViewById(R.id.dialog_privacy);
        TextView dialog_sub_title = findViewById(R.id.dialog_sub_title);
        TextView dialog_cancel = findViewById(R.id.dialog_cancel);
        TextView dialog_ok = findViewById(R.id.dialog_ok);


        // Replaced by LinkMovementMethod at the end, which both scrolls and makes spans clickable.
        dialog_privacy.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The titles appear only if the user_web_title string has two placeholders, since
        // String.format ignores extra arguments.
        String format = String.format(getContext().getResources().getString(R.string.user_web_title), "《筑圈用户服务协议》", "《隐私政策》");


        dialog_cancel.setText("放弃并退出");
        dialog_ok.setText("同意");
        dialog_sub_title.setText("筑圈用户服务协议和隐私政策");


        //用户服务协议的链接范围
        int spanstartindex1 = format.indexOf("《筑圈用户服务协议》");
        // 10 is the character length of the title including its brackets, so the span covers 《
        // through 》. If indexOf returns -1, the range is invalid and setSpan throws.
        int spanendindex1 = spanstartindex1 + 10;
        //隐私政策的链接范围
        int spanstartindex2 = format.indexOf("《隐私政策》");
        // 6 likewise matches 《隐私政策》 including its brackets.
        int spanendindex2 = spanstartindex2 + 6;


        SpannableString htmlSpannable = new SpannableString(format);
        // Each span gets its URL, its plain title without brackets, a distinct number (1 or 2) and
        // the shared listener.
        URLSpanNoUnderline urlSpan1 = new URLSpanNoUnderline("https://app.example/appPage/page1.html#/agreement/userSever", "筑圈用户服务协议", 1, listener);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        htmlSpannable.setSpan(urlSpan1, spanstartindex1, spanendindex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        URLSpanNoUnderline urlSpan2 = new URLSpanNoUnderline("https://app.example/appPage/page1.html#/agreement/privacy", "隐私政策", 2, listener);
        htmlSpannable.setSpan(urlSpan2, spanstartindex2, spanendindex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        dialog_privacy.setText(htmlSpannable);
        // Needed for the spans to receive taps.
        dialog_privacy.setMovementMethod(LinkMovementMethod.getInstance());


    }
}
