/*
 * Robolectric tests of the project-demand publish screen, run against the test server that
 * TestSupport.server() exposes. Each test logs in through PublishSteps, opens
 * PublishDemandActivity as category 2 through openDemand, and fills the form with the PublishSteps
 * pickers. It then checks the resulting toasts, the screens started, the listings in the server
 * store, and what the API returns for them. The main test publishes a demand and reopens it by its
 * stored id. The others cover the order of validation messages, the picture limit, an upload the
 * server refuses, a video that cannot be compressed, a cancelled identity pick, and an unverified
 * user.
 */
package com.dw.build_circle.ui.home.project_demand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.dw.build_circle.App;
import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.ui.mine.realname.RealNameHintAty;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.bean.ProjectBean;
import com.dw.build_circle.bean.ProjectDetailsBean;
import com.dw.build_circle.server.Listings;
import com.dw.build_circle.server.ReplacementServer;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.dw.build_circle.CircleSupport.count;
import static com.dw.build_circle.CircleSupport.row;
import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.server;
import static com.dw.build_circle.ui.home.PublishSteps.*;
import static com.dw.build_circle.ui.mine.VerificationSteps.certifiedCompany;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a project demand with its pickers and pictures, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class PublishDemandTest {

    /** Opened as the web list page of category 2 (工人) does, reached through its home tile. */
    private static PublishDemandActivity openDemand(String id) {
        // The global option is set to the same category as the mID extra, matching a screen opened
        // from the category 2 tile.
        App.getInstance().home_options_id = "2";
        // A null id opens an empty form; passing a stored listing's id, as the first test does,
        // loads that listing for editing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDemandActivity.class)
                .putExtra("mID", 2).putExtra("toProjectList", "toProjectList").putExtra("id", id);
        return Robolectric.buildActivity(PublishDemandActivity.class, intent).setup().get();
    }

    @Test
    public void publishedDemandIsStoredAndLoadsBackForEditing() {
        LoginBean user = loginVerifiedUser();
        PublishDemandActivity screen = openDemand(null);
        View form = screen.getWindow().getDecorView();
        // The title's text sits in the title bar's second child, and its suffix names the category
        // chosen by openDemand.
        assertEquals("项目需求发布-工人", ((TextView) ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString());
        // The business layout appears asynchronously, so the form is filled only after it is
        // visible.
        await(() -> screen.findViewById(R.id.ll_business_layout).getVisibility() == View.VISIBLE);
        type(form, R.id.edit_demand_name, "解放碑项目招钢筋工");
        type(form, R.id.edit_demand_days, "30");
        type(form, R.id.edit_demand_desc, "包吃住");
        // The contact mobile is the logged-in user's own number.
        type(form, R.id.edit_demand_mobile, user.getMobile());

        screen.findViewById(R.id.tv_demand_area).performClick();
        // Rows 0, 0, 0 pick the first entry at each of three levels, and the field joins the three
        // names with dashes.
        pickArea(screen, 0, 0, 0);
        assertEquals("北京市-北京市-东城区", text(screen, R.id.tv_demand_area));
        screen.findViewById(R.id.tv_location_city).performClick();
        pickPlace(screen, "东城区王府井1号");
        assertEquals("东城区王府井1号", text(screen, R.id.tv_location_city));

        screen.findViewById(R.id.tv_demand_type).performClick();
        // Picks the first second-level row and then the first third-level row; the type field
        // shows a single name, and a column popup opens afterward.
        pickType(screen, 0, 0);
        assertEquals("钢筋工程", text(screen, R.id.tv_demand_type));
        // The column popup is shown asynchronously after the type pick returns.
        await(() -> popup() != null && popup().isShowing());
        PopupWindow selector = popup();
        LabelsView labels = selector.getContentView().findViewById(R.id.labelsView);
        // Selecting two labels yields two column rows, which the count on the columns list then
        // confirms.
        labels.getChildAt(0).performClick();
        labels.getChildAt(1).performClick();
        selector.getContentView().findViewById(R.id.btn_submit).performClick();
        View columns = screen.findViewById(R.id.recyclerView_column);
        assertEquals(2, count(columns));
        // The first column gets a number, a price and a price unit; the second gets only a number,
        // and submitting still succeeds.
        type(row(columns, 0), R.id.edit_column_number, "3");
        type(row(columns, 0), R.id.edit_column_treatment, "300");
        row(columns, 0).findViewById(R.id.tv_column_treatment_unit).performClick();
        // The first row of the unit popup becomes the price unit, stored later as p_unit.
        row(popup().getContentView().findViewById(R.id.recyclerView_list), 0).performClick();
        type(row(columns, 1), R.id.edit_column_number, "2");

        GridView grid = screen.findViewById(R.id.gridView_image);
        // With no pictures, adapter position 0 is the add tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemImage_image_add).performClick();
        pickPictures(screen, 2);
        // Two pictures plus the add tile make 3 items; the hint then allows 4 more, so the limit
        // is 2 + 4 = 6.
        await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("* 您还可以上传4张图片", text(screen, R.id.tv_image_max));

        screen.findViewById(R.id.tv_business_type).performClick();
        // Row 0 of the identity dialog is the personal identity, which the field then shows as the
        // user's nickname.
        Dialog identities = ShadowDialog.getLatestDialog();
        row(identities.findViewById(R.id.recyclerView), 0).performClick();
        identities.findViewById(R.id.tx_ok).performClick();
        assertEquals(user.getNickname(), text(screen, R.id.tv_business_type));

        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous; the success screen is started for a result once the server
        // accepts the demand.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Activity success = open(screen, PublishSuccessActivity.class);
        success.findViewById(R.id.btn_to_home).performClick();
        // Returning from the success screen's home button makes the publish screen finish, with a
        // result carrying the toProjectList extra from openDemand.
        giveBack(screen, success);
        assertTrue(screen.isFinishing());
        assertEquals("toProjectList", shadowOf(screen).getResultIntent().getStringExtra("methods"));

        Listings.Listing stored = null;
        // Keeps the last listing owned by this user; a freshly created user should own exactly
        // one, and if there were none, stored would stay null and the next line would throw.
        for (Listings.Listing listing : server().store().listings.projects.values()) {
            stored = listing.userId.equals(user.getId()) ? listing : stored;
        }
        // A sendStatus of "2" marks a published listing, where a draft holds "1" in the service
        // test.
        assertEquals("2", stored.sendStatus);
        // The company stays empty because the personal identity was chosen.
        assertEquals("", stored.company);
        FactoryInters api = ServiceFactory.createService(FactoryInters.class);
        Map<String, Object> page = new HashMap<>();
        // Querying page 1 of the public list filtered by the picked province shows that the new
        // demand is listed there.
        page.put("page", 1);
        page.put("provinceName", "北京市");
        boolean listed = false;
        for (ProjectBean.ListBean item : api.projectList(page).toBlocking().first().getList()) {
            listed |= item.getId().equals(stored.id);
        }
        assertTrue(listed);
        ProjectDetailsBean info = api.projectInfo(stored.id).toBlocking().first();
        assertEquals("解放碑项目招钢筋工", info.getTitle());
        // The province and county come from the first and third levels of the area pick.
        assertEquals(Arrays.asList("北京市", "东城区"), Arrays.asList(info.getProvinceName(), info.getCountyName()));
        assertEquals(30, info.getConstructionPeriod());
        assertEquals("2", info.getCategoryId());
        // Index 1 of the category chain holds the name the type field showed after the pick.
        assertEquals("钢筋工程", info.getCategoryIds().get(1).getName());
        ProjectDetailsBean.CategoryPriceBean first = info.getCategoryPrice().get(0);
        // The first column stores its label name, the typed number, a unit, the typed price and
        // the price unit picked from the popup.
        assertEquals(Arrays.asList("钢筋工", "3", "人", "300", "元/天"),
                Arrays.asList(first.getName(), first.getNumber(), first.getN_unit(), first.getPrice(), first.getP_unit()));
        assertEquals(2, info.getImageList().size());
        assertEquals("东城区王府井1号", info.getAddress());

        PublishDemandActivity edit = openDemand(stored.id);
        // Reopening with the stored id loads asynchronously; waiting for both columns ensures the
        // form has been filled.
        await(() -> count(edit.findViewById(R.id.recyclerView_column)) == 2);
        assertEquals("解放碑项目招钢筋工", text(edit, R.id.edit_demand_name));
        assertEquals("北京市-北京市-东城区", text(edit, R.id.tv_demand_area));
        assertEquals("钢筋工程", text(edit, R.id.tv_demand_type));
        assertEquals("30", text(edit, R.id.edit_demand_days));
        GridView editGrid = edit.findViewById(R.id.gridView_image);
        // The two stored pictures plus the add tile give 3 items.
        assertEquals(3, editGrid.getAdapter().getCount());
    }

    /**
     * Returns the latest toast, so when a click shows no new toast, the previous text comes back.
     */
    private static String submit(Activity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Submits after each added field; each message names the first field still missing, in the
     * order name, place, period, nonzero period, category, columns, column details, identity.
     */
    @Test
    public void eachMissingFieldIsNamedAndNothingIsSent() {
        LoginBean user = loginVerifiedUser();
        PublishDemandActivity screen = openDemand(null);
        View form = screen.getWindow().getDecorView();
        await(() -> screen.findViewById(R.id.ll_business_layout).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_add_column).performClick();
        // Adding a column is refused until a category is chosen.
        assertEquals("请先选择需求类别", ShadowToast.getTextOfLatestToast());

        assertEquals("请填写名称", submit(screen));
        type(form, R.id.edit_demand_name, "招木工");
        assertEquals("请选择地点", submit(screen));
        screen.findViewById(R.id.tv_demand_area).performClick();
        pickArea(screen, 1, 0, 2);
        assertEquals("请填写工期", submit(screen));
        type(form, R.id.edit_demand_days, "0");
        assertEquals("工期不能为0天", submit(screen));
        screen.findViewById(R.id.btn_cancel).performClick();
        // The latest toast after cancel still reads the zero-period message, so cancelling here
        // shows no draft-saved toast.
        assertEquals("工期不能为0天", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_demand_days, "10");
        assertEquals("请选择需求类别", submit(screen));

        screen.findViewById(R.id.tv_demand_type).performClick();
        // A single row picks only a second-level category, with no third level.
        pickType(screen, 1);
        await(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.btn_submit).performClick();
        // Submitting the popup with no label selected is refused and the popup stays open, so its
        // cancel button can be clicked next.
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());
        // The cancel button's id comes from the base library's R, not the app's.
        popup().getContentView().findViewById(com.loper7.base.R.id.btn_cancel).performClick();
        // With no column yet, the column details are reported incomplete.
        assertEquals("请完善需求明细内容", submit(screen));
        screen.findViewById(R.id.btn_add_column).performClick();
        ((LabelsView) popup().getContentView().findViewById(R.id.labelsView)).getChildAt(0).performClick();
        popup().getContentView().findViewById(R.id.btn_submit).performClick();
        // A column with no number, price or unit counts as incomplete, and it is still incomplete
        // with number and price but no price unit.
        assertEquals("请完善需求明细内容", submit(screen));
        View columns = screen.findViewById(R.id.recyclerView_column);
        type(row(columns, 0), R.id.edit_column_number, "4");
        type(row(columns, 0), R.id.edit_column_treatment, "500");
        assertEquals("请完善需求明细内容", submit(screen));
        row(columns, 0).findViewById(R.id.tv_column_treatment_unit).performClick();
        row(popup().getContentView().findViewById(R.id.recyclerView_list), 0).performClick();
        // Once the price unit is picked, the column is complete and the identity is the last
        // missing field.
        assertEquals("请选择发布身份", submit(screen));

        // Runs any queued main-thread work, so a request that had been sent would reach the store
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        for (Listings.Listing listing : server().store().listings.projects.values()) {
            assertNotEquals(user.getId(), listing.userId);
        }
    }

    /**
     * Four pictures plus the add tile make 5 items, and the add tile then sits at position 4.
     */
    @Test
    public void picturesStopAtSixAndAreRemovable() {
        loginVerifiedUser();
        PublishDemandActivity screen = openDemand(null);
        GridView grid = screen.findViewById(R.id.gridView_image);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemImage_image_add).performClick();
        pickPictures(screen, 4);
        await(() -> grid.getAdapter().getCount() == 5);
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.itemImage_image_add).performClick();
        // The picker is asked for at most 2 more, which is 6 minus the 4 already chosen.
        assertEquals(2, shadowOf(screen).peekNextStartedActivityForResult().intent.getIntExtra("picture_selector.max_select_num", 0));
        pickPictures(screen, 2);
        await(() -> grid.getAdapter().getCount() == 6);
        // At 6 pictures the grid shows no add tile, so position 5 is a picture whose add view is
        // hidden.
        assertEquals("* 您还可以上传0张图片", text(screen, R.id.tv_image_max));
        assertEquals(View.GONE, grid.getAdapter().getView(5, null, grid).findViewById(R.id.itemImage_image_add).getVisibility());

        // Removing one picture brings the add tile back, so the count stays 6 as 5 pictures plus
        // the tile, and 1 more is allowed.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemImage_remove).performClick();
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("* 您还可以上传1张图片", text(screen, R.id.tv_image_max));
    }

    @Test
    public void aPictureTheServerRefusesEndsTheUploadAndItsLoading() {
        loginVerifiedUser();
        PublishDemandActivity screen = openDemand(null);
        await(() -> screen.findViewById(R.id.ll_business_layout).getVisibility() == View.VISIBLE);
        GridView grid = screen.findViewById(R.id.gridView_image);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemImage_image_add).performClick();
        // The first file has zero bytes, which the server refuses before the second file is
        // uploaded.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(file("empty.jpg", new byte[0]).getAbsolutePath(),
                file("picture.jpg", new byte[]{(byte) 0xFF, (byte) 0xD8}).getAbsolutePath()));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS, paths)
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_COMPRESS_PATHS, paths));
        // The toast carries the refusal text, and the wait covers the asynchronous upload.
        await(() -> "文件为空".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog shown for the upload must be closed once the upload stops.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVideoThatCannotBeCompressedIsUploadedOnce() throws Exception {
        loginVerifiedUser();
        PublishDemandActivity screen = openDemand(null);
        // A plain file is created where the compressed copy's folder would go, so that folder
        // cannot be made.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "筑圈");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // so no folder for the compressed copy can be made
        // The original handler is kept so the wrapper can delegate to it and the finally block can
        // restore it.
        ReplacementServer.Route upload = server().route("member/app/upload/video");
        AtomicInteger uploads = new AtomicInteger();
        server().route("member/app/upload/video", call -> {
            uploads.incrementAndGet();
            return upload.handle(call);
        });
        try {
            screen.findViewById(R.id.iv_video).performClick();
            File video = file("clip.mp4", "a clip".getBytes());
            // Registers a 64x48 frame at time 1 for the clip's path, so a frame can be read from
            // it even though its bytes are not a real video.
            ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS, new ArrayList<>(Arrays.asList(video.getAbsolutePath()))));
            await(() -> uploads.get() > 0);
            // After the first upload, the test waits half a second and drains the main looper, so
            // a second upload would have time to show up in the count.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, uploads.get());
        } finally {
            // Puts back the unwrapped route even when an assertion fails.
            server().route("member/app/upload/video", upload);
        }
    }

    @Test
    public void aCancelledIdentityPickLeavesThePublishingIdentity() {
        LoginBean user = loginVerifiedUser();
        // Certifying a company gives the user a second identity, at row 1 of the dialog.
        certifiedCompany(user, "重庆取消建设有限公司");
        PublishDemandActivity screen = openDemand(null);
        await(() -> screen.findViewById(R.id.ll_business_layout).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_business_type).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_ok).performClick();
        screen.findViewById(R.id.tv_business_type).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Picking row 1 and then cancelling leaves the label showing the earlier personal pick.
        assertEquals(user.getNickname(), text(screen, R.id.tv_business_type));

        screen.findViewById(R.id.btn_cancel).performClick();
        // Cancel saves a draft, confirmed by the toast once the asynchronous save returns.
        await(() -> "已存为草稿".equals(ShadowToast.getTextOfLatestToast()));
        Object saved = null;
        for (Listings.Listing listing : server().store().listings.projects.values()) {
            saved = listing.userId.equals(user.getId()) ? Arrays.asList(listing.company, listing.isSubject) : saved;
        }
        // The draft stores an empty company and isSubject, so the cancelled company pick was not
        // used.
        assertEquals(Arrays.asList("", ""), saved);
    }

    @Test
    public void unverifiedUserIsSentToVerification() {
        TestSupport.loginNewUser();
        PublishDemandActivity screen = openDemand(null);
        // For a user who is not verified, opening the screen shows a gate dialog at once.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("实名认证后才能发布内容哦", ((TextView) gate.findViewById(com.loper7.base.R.id.dialog_tv_content)).getText().toString());
        gate.findViewById(com.loper7.base.R.id.dialog_btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        // Confirming the gate starts RealNameHintAty without waiting for a result and finishes the
        // publish screen.
        assertEquals(RealNameHintAty.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
