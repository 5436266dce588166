/*
 * Builds the start-up screens with Robolectric and follows them click by click. The five-page
 * guide hands over to SplashActivity. The splash's privacy dialog leads either to a permissions
 * dialog and then MainActivity, or, when refused, to the splash finishing; its two links open the
 * agreement and privacy pages. Navigation is checked through the next started Intent that the
 * shadow records. Only PrivacyPolicyActivity is actually built from that Intent, to check the URL
 * its WebView loads.
 */
package com.dw.build_circle.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.ui.home.HomeFragment;
import com.dw.build_circle.ui.login.LoginActivity;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.loper7.base.widget.URLSpanNoUnderline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: guide, privacy consent, permissions, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guideLastPageStartsSplash() {
        NewSplashActivity guide = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_splash);
        // Five pages, so index 4 is the last. Jumping there without a smooth scroll and idling the
        // looper lets the pager lay that page out before its button is looked for.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        shadowOf(guide.getMainLooper()).idle();
        // The pager keeps neighbouring pages as children too, so the button is found by its
        // visibility rather than by a child index.
        View start = visibleStartButton(pager);
        assertNotNull("the last page shows the start button", start);
        start.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void consentThenPermissionsReachesMain() {
        // These five permissions are granted before the splash is built, so agreeing in the
        // permissions dialog leads on without a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy dialog is shown during setup, so it is the latest dialog straight after the
        // build.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("筑圈用户服务协议和隐私政策", ((TextView) privacy.findViewById(R.id.dialog_sub_title)).getText().toString());
        privacy.findViewById(R.id.dialog_ok).performClick();

        // After consent, the permissions dialog becomes the latest one, and its agree button
        // starts MainActivity.
        Dialog jurisdiction = ShadowDialog.getLatestDialog();
        assertTrue(jurisdiction.isShowing());
        jurisdiction.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Consent is asked once: the next start goes straight on.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A new SplashActivity with no clicks already starts MainActivity, so the consent outlives
        // the first activity.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainShowsHomeAndSendsLoggedOutUserToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is the first fragment in the container. With nobody logged in, clicking the Mine
        // tab starts LoginActivity and leaves the Home tab selected.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        main.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy);
        // The links are URLSpanNoUnderline spans in the dialog text. There must be exactly two:
        // the agreement first and the privacy policy second.
        URLSpanNoUnderline[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpanNoUnderline.class);
        assertEquals(2, links.length);
        // Calling the span's onClick does what tapping the link would. The agreement opens in
        // BestWebActivity, with its page in the "url" extra.
        links[0].onClick(text);
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals(BestWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://app.example/appPage/page1.html#/agreement/userSever", agreement.getStringExtra("url"));

        // The privacy link starts PrivacyPolicyActivity instead. Built from that Intent, the
        // activity's WebView must have loaded the privacy page.
        links[1].onClick(text);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        assertEquals("https://app.example/appPage/page1.html#/agreement/privacy",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.wv_webview_privacy_policy)).getLastLoadedUrl());
    }

    @Test
    public void refusingQuits() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancel in the privacy dialog finishes the splash and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Returns the start button of the first child page on which it is visible, or null. Every
     * child is expected to hold a tx_btn_start view, because a missing one would make
     * getVisibility throw.
     */
    private static View visibleStartButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.tx_btn_start);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
