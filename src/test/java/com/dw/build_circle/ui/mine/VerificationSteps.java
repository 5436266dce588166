package com.dw.build_circle.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.home.MineFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the verification and company tests share: the server's side, screens, pictures and views. */
public final class VerificationSteps {

    private VerificationSteps() {
    }

    /** The data of the server's answer to the path, asked as the user (null: logged out). */
    public static JsonElement call(LoginBean as, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(TestSupport.server().url() + "/" + path).post(body.build());
        if (as != null) {
            request.header("Authorization", as.getToken());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(envelope.toString(), 200, envelope.get("code").getAsInt());
            return envelope.get("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The platform's review: kind personal (id of the user), company or identity; status 2 or 3. */
    public static void review(String kind, String id, String status) {
        call(null, "stub/admin/review", "kind", kind, "id", id, "status", status, "remarks", "资料不清晰");
    }

    /** A company of the user's, certified by the platform; its id. */
    public static String certifiedCompany(LoginBean owner, String name) {
        call(owner, "member/app/member/memberCompany", "name", name, "tel", "02388886666",
                "businessLicense", "http://x/licence.png", "powerAttorney", "http://x/power.png");
        String id = call(owner, "member/app/member/subjectCompanyList", "type", "1")
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        review("company", id, "2");
        return id;
    }

    /** Main screen, Mine tab, then the button; the screen it opens. */
    public static <T extends Activity> T openFromMine(int button, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // located: Mine fills in the address first
        main.findViewById(R.id.main_tab_mine).performClick();
        MineFragment mine = fragment(main, MineFragment.class);
        TestSupport.await(() -> mine.getMLoginInfo() != null);
        main.findViewById(button).performClick();
        return next(main, screen);
    }

    /** The fragment of the class the screen shows, once its view is made. */
    public static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        TestSupport.await(() -> {
            view(screen, android.R.id.content);
            return shown(screen, type) != null;
        });
        return shown(screen, type);
    }

    private static <F extends Fragment> F shown(FragmentActivity screen, Class<F> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The screen the activity started last, running. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last for a result, running; its result goes back with back(). */
    public static <T extends Activity> T nextForResult(Activity from, Class<T> screen) {
        lastForResult = startedForResult(from, screen);
        return Robolectric.buildActivity(screen, lastForResult.intent).setup().get();
    }

    private static ShadowActivity.IntentForResult lastForResult;

    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull(screen.getName() + " was started", started);
        } while (!screen.getName().equals(started.intent.getComponent().getClassName()));
        return started;
    }

    /** Hands the finished screen's result to the screen that started it with nextForResult. */
    public static void back(Activity from, Activity finished) {
        shadowOf(from).receiveResult(lastForResult.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The picker started last by the activity (or a fragment of it) answers with the files. */
    public static void pick(Activity host, File... files) {
        ShadowActivity.IntentForResult started = startedForResult(host, PictureSelectorActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS, paths)
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_COMPRESS_PATHS, paths));
    }

    /** A one-pixel PNG; with the card's printed text in a tEXt chunk when there is text. */
    public static File picture(String cardText) {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).array());
            if (cardText != null) {
                chunk(png, "tEXt", ("Comment\0" + cardText).getBytes(StandardCharsets.UTF_8));
            }
            Deflater deflater = new Deflater();
            deflater.setInput(new byte[]{0, (byte) 0x80});
            deflater.finish();
            byte[] pixels = new byte[64];
            chunk(png, "IDAT", java.util.Arrays.copyOf(pixels, deflater.deflate(pixels)));
            chunk(png, "IEND", new byte[0]);
            File file = File.createTempFile("card", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png.toByteArray());
            }
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.ISO_8859_1));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The first shown view with the text under the root, after laying all of it out. */
    public static View text(View root, String text) {
        View found = find(laidOut(root), text);
        assertNotNull("shows " + text, found);
        return found;
    }

    public static boolean shows(Activity screen, String text) {
        return find(laidOut(screen.getWindow().getDecorView()), text) != null;
    }

    private static View laidOut(View root) {
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view with the id in the screen, after laying all of it out. */
    public static View view(Activity screen, int id) {
        return laidOut(screen.getWindow().getDecorView()).findViewById(id);
    }

    /** A user whose personal verification the platform approved, as the app would submit it. */
    public static void verifiedPerson(LoginBean user) {
        call(user, "member/app/member/autoAuthVcode");
        call(user, "member/app/member/memberPersonal", "realname", "李四", "idCardNo", ID_CARD_NO,
                "idCardImage", "[\"http://x/front.png\",\"http://x/back.png\"]",
                "code", call(null, "stub/captcha", "member_id", user.getId()).getAsString());
        review("personal", user.getId(), "2");
    }

    /** The app logged in again as the user, with what the server now says of him. */
    public static LoginBean relogin(LoginBean user) {
        LoginBean fresh = new Gson().fromJson(call(user, "member/app/member/index"), LoginBean.class);
        LoginManager.getInstance().setLogin(fresh);
        return fresh;
    }

    public static final String ID_CARD_NO = "110105199003078510";

    /** Clicks the text, or the nearest of its containers that takes clicks. */
    public static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    public static void click(View root, String text) {
        press(text(root, text));
    }

    private static void press(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the button of the dialog shown last. */
    public static void confirm(String button) {
        shadowOf(Looper.getMainLooper()).idle(); // shown, so that a click can be taken (ButterKnife posts to it)
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(text(dialog.getWindow().getDecorView(), button));
        shadowOf(Looper.getMainLooper()).idle(); // and ButterKnife's post after a click, which opens it again
    }
}
