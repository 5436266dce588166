/*
 * Wraps navigation for one host, an activity or a fragment, chosen by constructor. forward starts
 * a screen, backward finishes the host, and the AndFinish forms do both. The inner Builder
 * collects extras into one Intent before forwarding it. For a fragment, the context and the
 * activity to finish are read from getActivity() at call time.
 */
package com.loper7.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Opens screens for an activity or a fragment. A fragment's requests are started from the
 * fragment itself, so its onActivityResult gets the answer.
 */
public class BackHelper {

    /**
     * Exactly one of activity and fragment is non-null.
     */
    private final Activity activity;
    private final Fragment fragment;

    public BackHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public BackHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Context getContext() {
        // For a fragment this is null while it is not attached.
        return fragment != null ? fragment.getActivity() : activity;
    }

    private Activity host() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void forward(Class<?> cls) {
        forward(new Intent(getContext(), cls));
    }

    public void forward(Class<?> cls, int requestCode) {
        forward(new Intent(getContext(), cls), requestCode);
    }

    public void forward(Intent intent) {
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void forward(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void forwardAndFinish(Class<?> cls) {
        forwardAndFinish(new Intent(getContext(), cls));
    }

    public void forwardAndFinish(Intent intent) {
        forward(intent);
        host().finish();
    }

    /** Goes back: closes the screen. */
    public void backward() {
        host().finish();
    }

    /** Goes back to the given screen and closes this one. */
    public void backwardAndFinish(Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        // With CLEAR_TOP and SINGLE_TOP, if cls is already in the task, the screens above it close
        // and that instance gets the intent in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        forward(intent);
        host().finish();
    }

    public Builder builder() {
        return new Builder();
    }

    public class Builder {
        /**
         * One Intent per Builder: calling forward twice sends the same extras again.
         */
        private final Intent intent = new Intent();

        public Builder setCls(Class<?> cls) {
            intent.setClass(getContext(), cls);
            return this;
        }

        /** Keeps the value's type, so an int is read back with getIntExtra. */
        public Builder addParams(String key, Object value) {
            // Each branch picks the matching putExtra overload; for example, addParams("id", 5) is
            // stored as an int, and a Long goes in as Serializable. A null value adds nothing.
            if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value != null) {
                // Only objects that are not Serializable reach here; they are stored as their
                // toString().
                intent.putExtra(key, value.toString());
            }
            return this;
        }

        public Builder build() {
            return this;
        }

        public void forward() {
            BackHelper.this.forward(intent);
        }

        public void forward(int requestCode) {
            BackHelper.this.forward(intent, requestCode);
        }
    }
}
