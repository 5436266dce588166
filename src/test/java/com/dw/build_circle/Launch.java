/*
 * Runs the app's screens in order inside a single test method, idling the main looper so that
 * posted work takes effect. print and collect walk the visible view tree of the activity and of
 * any showing dialog to build one text line per screen. click searches the same tree for a button
 * by its text. next starts whichever activity the current one launched, and idle lets both real
 * time and looper time pass.
 */
package com.dw.build_circle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.build_circle.ui.NewSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app in Robolectric, its host here. It starts the
 * launcher activity that the manifest names and prints what each screen shows on the way
 * through the guide and the consent to the main screen. Not a test: surefire runs it only
 * when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Each step depends on the one before: the activity printed or clicked is the one that next
     * returned.
     */
    @Test
    public void start() throws Exception {
        // The user allows the system's permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // setup runs the activity through creation until it is visible, so its views exist before
        // they are looked up.
        Activity activity = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_splash);
        // Each guide page is selected without animation, and the looper is idled so that the
        // page's views are laid out before printing.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(activity.getMainLooper()).idle();
            System.out.print("guide page " + (page + 1) + "/" + pager.getAdapter().getCount() + ": ");
            print(activity);
        }
        click(activity.getWindow().getDecorView(), "立即体验");
        activity = next(activity);
        // The latest dialog is looked up again for each button, so the second button is searched
        // for in whichever dialog is newest after the first click.
        for (String button : new String[]{"同意", "我知道了"}) {
            print(activity);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        }
        activity = next(activity);
        // The device's first location fix, then the feed from the server.
        idle(activity, 2);
        print(activity);
    }

    /**
     * Sleeps in real time so background threads can progress, and advances the main looper by the
     * same 100ms each step. Two seconds means 20 rounds.
     */
    private static void idle(Activity activity, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Builds the activity named in the last intent that from started. getNextStartedActivity
     * returns null if none was started, and the next line would then throw.
     */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("| dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and everything beneath it are skipped, so only text on screen is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search that clicks only the first visible TextView whose text matches exactly. A
     * true result stops the search in every enclosing group.
     */
    private static boolean click(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
