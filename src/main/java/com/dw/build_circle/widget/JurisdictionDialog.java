/*
 * A default-themed dialog that uses the base library's layout, with a single agree button that
 * invokes the callback. Clicking agree does not dismiss the dialog, so the callback's owner must
 * close it. Back and outside-touch behaviour stay at the Dialog defaults.
 */
package com.dw.build_circle.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.loper7.base.R;

public class JurisdictionDialog extends Dialog {

    private TextView mBtnAgree;
    private JurClickListener jurClickListener;

    public JurisdictionDialog(@NonNull Context context, JurClickListener jurClickListener) {
        super(context);
        this.jurClickListener = jurClickListener;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jurisdiction_layout);
        mBtnAgree = findViewById(R.id.btn_agree);
        mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing.
                if (jurClickListener != null) {
                    jurClickListener.onClick();
                }
            }
        });
    }

    public interface JurClickListener {
        void onClick();
    }

}
