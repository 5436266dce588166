/*
 * Robolectric tests of the service publish screen, opened as category 3 through openService
 * against the same test server. The main test fills the form with the PublishSteps pickers and an
 * "unlimited" region from a single area pick. It attaches a video through pickVideo, saves a draft
 * with cancel, then publishes and opens the details page. It then checks the stored listing, the
 * uploaded video's bytes, the API details and the form reloaded for editing. The second test
 * checks that a video with no readable frame is refused with a toast.
 */
package com.dw.build_circle.ui.home.project_service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.donkingliang.labels.LabelsView;
import com.dw.build_circle.App;
import com.dw.build_circle.R;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.bean.ServiceDetailsBean;
import com.dw.build_circle.server.Listings;
import com.dw.build_circle.ui.home.project_demand.PublishSuccessActivity;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.ixvirel.http.ServiceFactory;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dw.build_circle.CircleSupport.count;
import static com.dw.build_circle.CircleSupport.row;
import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.server;
import static com.dw.build_circle.ui.home.PublishSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a service anywhere in the country, with a video, first as a draft. */
@RunWith(RobolectricTestRunner.class)
public class PublishServiceTest {

    private static PublishServiceActivity openService(String id) {
        App.getInstance().home_options_id = "3"; // as the home tile 机械设备 sets it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishServiceActivity.class)
                .putExtra("mID", 3).putExtra("toServiceList", "toServiceList").putExtra("id", id);
        return Robolectric.buildActivity(PublishServiceActivity.class, intent).setup().get();
    }

    /**
     * Reads the private field by reflection; a rename of that field makes the lookup throw.
     */
    private static String videoPath(PublishServiceActivity screen) throws ReflectiveOperationException {
        Field field = PublishServiceActivity.class.getDeclaredField("videoPath");
        field.setAccessible(true);
        return (String) field.get(screen);
    }

    /** The video as the picker hands it back; its frames as the device would decode them. */
    private static byte[] pickVideo(Activity screen) {
        // Pops the picker request, because no picker screen is built.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The raw bytes are returned so the test can compare them with the file served at the
        // stored video URL.
        byte[] bytes = "a 20 second clip".getBytes();
        File video = file("clip.mp4", bytes);
        Bitmap frame = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        // Registers a frame at time 1 for the picked path, so the screen can read a frame from
        // bytes that are not a real video.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, frame);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(video.getAbsolutePath()));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS, paths));
        // Lists compress-prefixed files in the folder right after the result is delivered, so any
        // compressed copy made by then also gets a readable frame.
        File[] compressed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "筑圈")
                .listFiles((dir, name) -> name.startsWith("compress"));
        for (File file : compressed) {
            ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1, frame);
        }
        // Only the original clip's bytes are returned, not those of the compressed copy.
        return bytes;
    }

    @Test
    public void serviceWithVideoIsDraftedThenPublished() throws Exception {
        LoginBean user = loginVerifiedUser();
        PublishServiceActivity screen = openService(null);
        await(() -> screen.findViewById(R.id.ll_business_layout).getVisibility() == View.VISIBLE);
        type(screen.getWindow().getDecorView(), R.id.edit_demand_name, "出租挖掘机");
        screen.findViewById(R.id.tv_demand_area).performClick();
        pickArea(screen, 0);
        assertEquals("不限地区", text(screen, R.id.tv_demand_area));
        screen.findViewById(R.id.tv_demand_type).performClick();
        pickType(screen, 0);
        await(() -> popup() != null && popup().isShowing());
        PopupWindow selector = popup();
        ((LabelsView) selector.getContentView().findViewById(R.id.labelsView)).getChildAt(0).performClick();
        selector.getContentView().findViewById(R.id.btn_submit).performClick();
        View columns = screen.findViewById(R.id.recyclerView_column);
        type(row(columns, 0), R.id.edit_column_number, "2");

        screen.findViewById(R.id.iv_video).performClick();
        byte[] video = pickVideo(screen);
        // Waits until both the stored video path and the cover are set; a reflection failure fails
        // the test instead of retrying.
        await(() -> {
            try {
                return !videoPath(screen).isEmpty() && !screen.getVideoFace().isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // Cancel saves a draft only after the video is in place, so the draft includes it.
        screen.findViewById(R.id.btn_cancel).performClick();
        await(() -> "已存为草稿".equals(ShadowToast.getTextOfLatestToast()));
        List<Listings.Listing> mine = new ArrayList<>();
        for (Listings.Listing listing : server().store().listings.services.values()) {
            if (listing.userId.equals(user.getId())) {
                mine.add(listing);
            }
        }
        // One listing by this user with sendStatus "1" means the draft was stored once.
        assertEquals(1, mine.size());
        assertEquals("1", mine.get(0).sendStatus);

        screen.findViewById(R.id.tv_business_type_service).performClick();
        Dialog identities = ShadowDialog.getLatestDialog();
        row(identities.findViewById(R.id.recyclerView), 0).performClick();
        identities.findViewById(R.id.tx_ok).performClick();
        // Submitting needs the identity picked first, and it starts the success screen for a
        // result.
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Activity success = open(screen, PublishSuccessActivity.class);
        success.findViewById(R.id.btn_to_details).performClick();
        giveBack(screen, success);
        // The details button leads the publish screen to open the web details screen and finish.
        assertEquals(BestWebActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The listing is the object held in the store, so its fields now read the published state
        // rather than the draft.
        Listings.Listing stored = mine.get(0);
        // Publishing set sendStatus to "2"; the unlimited region leaves the province id empty.
        assertEquals(Arrays.asList("2", ""), Arrays.asList(stored.sendStatus, stored.provinceId));
        try (InputStream in = new URL(stored.video).openStream()) {
            // The bytes served at the stored URL match the picked clip's bytes.
            assertArrayEquals(video, in.readAllBytes());
        }
        ServiceDetailsBean info = ServiceFactory.createService(FactoryInters.class).serviceInfo(stored.id).toBlocking().first();
        // The first category name comes from pickType(screen, 0).
        assertEquals("设备租赁", info.getCategoryIds().get(0).getName());
        assertEquals(Arrays.asList("挖掘机", "2", "台"), Arrays.asList(info.getCategoryPrice().get(0).getName(),
                info.getCategoryPrice().get(0).getNumber(), info.getCategoryPrice().get(0).getN_unit()));
        // The cover is stored as an http URL.
        assertTrue(info.getCover().startsWith("http"));

        PublishServiceActivity edit = openService(stored.id);
        // Reopening by id loads asynchronously; the single column shows the form is filled.
        await(() -> count(edit.findViewById(R.id.recyclerView_column)) == 1);
        assertEquals("出租挖掘机", text(edit, R.id.edit_demand_name));
        assertEquals("设备租赁", text(edit, R.id.tv_demand_type));
        // The remove-video button is shown because the stored listing has a video.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_remove_video).getVisibility());
        // The unlimited region stays: publishing again needs no new pick.
        assertEquals("不限地区", text(edit, R.id.tv_demand_area));
        edit.findViewById(R.id.tv_business_type_service).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_ok).performClick();
        // The value is captured before submitting, so the wait below ends when this same listing
        // is updated rather than a new one created.
        long published = stored.updatedAt;
        edit.findViewById(R.id.btn_submit).performClick();
        await(() -> stored.updatedAt != published);
        // Republishing keeps the province id empty, because the region was not picked again.
        assertEquals("", stored.provinceId);
    }

    @Test
    public void aVideoWithNoFrameIsRefused() {
        loginVerifiedUser();
        PublishServiceActivity screen = openService(null);
        screen.findViewById(R.id.iv_video).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // No frame is registered for this file, so no frame can be read from it.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(file("broken.mp4", "not a video".getBytes()).getAbsolutePath()));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS, paths));
        // The toast is checked with no wait, so the refusal happens while the result is delivered.
        assertEquals("视频无法读取", ShadowToast.getTextOfLatestToast());
    }
}
