/*
 * Helpers for Robolectric publish tests that drive the child screens a publish screen opens for a
 * result, then hand each result back. A test clicks a field on its own screen, then calls a pick
 * helper. The helper reads the next started-for-result intent, builds that screen with the same
 * intent, works its views, and feeds the screen's result code and intent back through
 * receiveResult. Order matters: open only peeks the shadow's request queue, while giveBack and
 * pickPictures pop the next entry, so each pick removes the request it answered. pickArea and
 * pickType wait with await until their asynchronously filled lists have enough rows before
 * clicking.
 */
package com.dw.build_circle.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.ui.home.project_demand.DemandTypeActivity;
import com.dw.build_circle.ui.map.NewMapActivity;
import com.dw.build_circle.ui.mine.userinfo.AreaListActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loper7.layout.TitleBar;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;

import static com.dw.build_circle.CircleSupport.count;
import static com.dw.build_circle.CircleSupport.row;
import static com.dw.build_circle.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the publish tests share: a verified user, and the pickers the publish screens open. */
public final class PublishSteps {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private PublishSteps() {
    }

    /** A new user logged in whose real-name verification passed (personal_auth "2"). */
    public static LoginBean loginVerifiedUser() {
        Gson gson = new Gson();
        // Round-tripping the new user through a JSON tree changes one field and keeps every other
        // field of the freshly logged-in bean.
        JsonObject bean = gson.toJsonTree(TestSupport.loginNewUser()).getAsJsonObject();
        bean.addProperty("personal_auth", "2");
        LoginBean user = gson.fromJson(bean, LoginBean.class);
        // The modified copy replaces the login held by LoginManager, so screens opened later in
        // the test see the verified user.
        LoginManager.getInstance().setLogin(user);
        return user;
    }

    /** The screen the activity started for a result, opened. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Peeks rather than pops, so the request stays queued for the later giveBack to remove.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        // Fails at once if the click started a different screen than the one the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the captured intent gives the child screen the caller's extras; setup runs
        // it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The finished screen's result handed back to the activity that started it. */
    public static void giveBack(Activity from, Activity screen) {
        // Pops the request that open only peeked; without the pop, the next pick would see this
        // stale request first.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // The child must already have finished, which is when its result code and result intent
        // are final.
        assertTrue(screen.isFinishing());
        // Replays the result to the caller as onActivityResult, matched to the original request
        // through its intent.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Throws if the id is missing or the view is not a TextView; the text is returned as a plain
     * String so it compares with assertEquals.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Searches below the given view rather than an activity, so it also works on list rows, popup
     * content and a decor view.
     */
    public static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Picks the region level by level in AreaListActivity, by row position. */
    public static void pickArea(Activity from, int... rows) {
        // Each entry in rows is the row position to click at one level, so rows.length is the
        // number of levels picked; for example, pickArea(screen, 0, 0, 0) clicks the first row
        // three times.
        AreaListActivity areas = open(from, AreaListActivity.class);
        View list = areas.findViewById(R.id.easyRecyclerView);
        TabLayout tabs = areas.findViewById(R.id.areaList_tabLayout);
        for (int level = 0; level < rows.length; level++) {
            // A picked level adds one tab, so level 0 waits for 1 tab, level 1 for 2 and so on;
            // position must be below the row count, so row 2 needs at least 3 rows.
            int tabCount = level + 1, position = rows[level];
            // The first wait only shows the level has appeared; the reload described below can
            // still replace the list afterward.
            await(() -> tabs.getTabCount() == tabCount && count(list) > position);
            // A new level's tab is added selected, which loads that level once more: let it land.
            settle();
            // Checked again after settling, because the reload may swap the list contents before
            // the click lands.
            await(() -> tabs.getTabCount() == tabCount && count(list) > position);
            row(list, position).performClick();
        }
        // The last click must make the area screen finish, or the assertion inside giveBack fails.
        giveBack(from, areas);
    }

    /**
     * Sleeps in real time to let background work finish, then runs every task already posted to
     * the main looper.
     */
    private static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the category in DemandTypeActivity: a second-level row, then a third-level one if any. */
    public static void pickType(Activity from, int... rows) {
        Activity types = open(from, DemandTypeActivity.class);
        // Level 0 uses the second-level list and level 1 the third-level one, so at most two rows
        // can be given.
        int[] lists = {R.id.list_second, R.id.list_third};
        for (int level = 0; level < rows.length; level++) {
            ListView list = types.findViewById(lists[level]);
            await(() -> list.getAdapter().getCount() > 0);
            // The row view is built fresh from the adapter and is not attached to the ListView, so
            // the click reaches only a listener the adapter set on the row itself.
            list.getAdapter().getView(rows[level], null, list).performClick();
        }
        // The screen finishes on its own after the last pick, possibly later than the click, so
        // the test waits for it before giving back.
        await(types::isFinishing);
        giveBack(from, types);
    }

    /** The place picked on the map screen: the located place and the typed address. */
    public static void pickPlace(Activity from, String address) {
        AMapLocationClient.updatePrivacyAgree(from, true); // as the launcher does at every start
        NewMapActivity map = open(from, NewMapActivity.class);
        // Advances the paused main looper by half a second, so delayed location callbacks run
        // before the located text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The located place must be shown before the typed address replaces the field on the
        // calling screen.
        assertEquals("重庆市重庆市", text(map, R.id.tv_map_location));
        // The decor view serves as the parent because type searches below a view, not below an
        // activity.
        type(map.getWindow().getDecorView(), R.id.et_map_address, address);
        ((TitleBar) map.findViewById(R.id.titleBar)).getMenuView().performClick();
        // The title bar's menu click is expected to finish the map screen, which giveBack asserts.
        giveBack(from, map);
    }

    /** Pictures as the picker stand-in hands them back. */
    public static void pickPictures(Activity from, int count) {
        // No picker screen is built here, so the request is popped directly; this step does the
        // work of both open and giveBack.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each file gets a distinct name and three bytes whose last byte is the index, so no
            // two files are alike; a count of 0 sends an empty list.
            paths.add(file("picture" + i + ".jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i}).getAbsolutePath());
        }
        // The same paths serve as both the original and the compressed result, so the screen
        // uploads these files whichever list it reads.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS, paths)
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_COMPRESS_PATHS, paths));
    }

    public static File file(String name, byte[] bytes) {
        // The nanoTime prefix keeps repeated names such as clip.mp4 from colliding in the shared
        // temp directory.
        File file = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // Wrapping the error keeps the signature free of checked exceptions, so the helper can
            // be called from lambdas and tests without throws.
            throw new UncheckedIOException(e);
        }
        return file;
    }

    public static PopupWindow popup() {
        // This is null until any popup has been shown, so callers check for null before calling
        // isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
