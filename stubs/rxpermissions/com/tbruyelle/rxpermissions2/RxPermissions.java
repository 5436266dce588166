// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), not served here: asks Android
// for permissions through a headless fragment and reports each answer on an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * One Permission per name, in order, when subscribed. Those already granted are answered at
     * once; the others are asked of the user together and answered when the user has chosen.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> ask = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                    ask.add(name);
                }
            }
            // With no names at all, this stub completes with no items, whereas RxPermissions
            // throws an IllegalArgumentException for an empty request.
            if (ask.isEmpty()) {
                for (String name : permissions) {
                    emitter.onNext(new Permission(name, true));
                }
                emitter.onComplete();
                return;
            }
            requestFragment().request(ask.toArray(new String[0]), granted -> {
                for (String name : permissions) {
                    int i = ask.indexOf(name);
                    // Each answer here carries only the name and whether it was granted, whereas
                    // RxPermissions also reports whether a rationale should be shown.
                    emitter.onNext(new Permission(name, i < 0 || granted[i]));
                }
                emitter.onComplete();
            });
        });
    }

    private RequestFragment requestFragment() {
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** Receives the user's answers, which Android gives to a fragment or an activity only. */
    public static class RequestFragment extends Fragment {
        interface Answer {
            void onAnswer(boolean[] granted);
        }

        private final SparseArray<Answer> pending = new SparseArray<>();
        private int nextCode = 1;

        public RequestFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, Answer answer) {
            int code = nextCode++ & 0xff;
            pending.put(code, answer);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Answer answer = pending.get(requestCode);
            if (answer == null) {
                return;
            }
            pending.remove(requestCode);
            boolean[] granted = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                granted[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            answer.onAnswer(granted);
        }
    }
}
