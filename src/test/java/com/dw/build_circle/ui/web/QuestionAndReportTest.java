/*
 * Robolectric tests that ask a question, answer one and report content, starting from
 * BestWebActivity pages and following each screen the app opens, against TestSupport's server,
 * whose store records what was submitted. openForResult and returnTo carry the parent-child flow
 * between screens. The first pops intents started for a result until the wanted screen appears and
 * builds it; the second waits for the child to finish and delivers its result to the parent.
 * clickRow gives a RecyclerView a fixed layout so that row views exist before a click. Publishing
 * tests log in through loginPublisher, which certifies a company and refreshes the stored login.
 */
package com.dw.build_circle.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.server.Submissions;
import com.dw.build_circle.ui.mine.VerificationSteps;
import com.dw.build_circle.ui.wiki.AddQuestionAty;
import com.dw.build_circle.ui.wiki.AddQuestionSuccessAty;
import com.dw.build_circle.ui.wiki.AnswerAty;
import com.dw.build_circle.ui.wiki.HelpTypeAty;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.loper7.layout.TitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.ui.web.BestWebActivityTest.bridge;
import static com.dw.build_circle.ui.web.BestWebActivityTest.open;
import static com.dw.build_circle.ui.web.BestWebActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** From the web pages: ask a question, answer one, report content. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAndReportTest {

    /**
     * The site help page whose frames data offers the publish menu.
     */
    private static final String HELP = "https://app.example/appPage/page2.html#/siteHelp";

    @After
    public void tearDown() {
        LoginManager.getInstance().loginOut();
    }

    /** A new user logged in who may publish: the platform certified his company. */
    private static LoginBean loginPublisher() {
        LoginBean user = TestSupport.loginNewUser();
        // Certification happens on the server, so the login held by LoginManager does not show it
        // yet.
        VerificationSteps.certifiedCompany(user, "筑圈建设" + user.getId());
        // memberIndex fetches the member again; toBlocking().first() waits for that answer, so the
        // refreshed login is stored before the screen opens.
        LoginBean fresh = ServiceFactory.createService(FactoryInters.class).memberIndex().toBlocking().first();
        LoginManager.getInstance().setLogin(fresh);
        return fresh;
    }

    /** Opens the screen once started for a result (plain starts, such as the page's own, are passed over). */
    public static <A extends Activity> A openForResult(Activity from, Class<A> cls) {
        // A one-element array so the lambda can hand the found intent back.
        Intent[] next = new Intent[1];
        await(() -> {
            // Each poll pops one entry; a for-result start of another screen is dropped, and only
            // a start of cls ends the wait.
            ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            next[0] = started == null ? null : started.intent;
            return next[0] != null && cls.getName().equals(next[0].getComponent().getClassName());
        });
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    public static void returnTo(Activity to, Activity from) {
        await(from::isFinishing);
        // receiveResult matches the child's starting intent to its request code and calls the
        // parent's onActivityResult with the child's result code and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static void clickRow(RecyclerView rows, int position) {
        // Without a measured and laid out list there are no row holders, and
        // findViewHolderForAdapterPosition would return null; the position must fall among the
        // rows that fit in 480 by 800.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static <T> T last(List<T> list) {
        // Throws on an empty list, which fails the test if nothing was submitted.
        return list.get(list.size() - 1);
    }

    @Test
    public void aQuestionWithItsCategoryPictureAndVideoIsAsked() throws IOException {
        LoginBean me = loginPublisher();
        BestWebActivity web = open(HELP, null);
        // The publish entry's data names the page functions used after publishing; toHelpInfo is
        // the one checked at the end.
        bridge(web).setFramesData("{\"title\":\"求助\",\"name\":\"helpList\",\"operateList\":[{\"type\":\"publish\","
                + "\"data\":{\"toHelpInfo\":\"toHelpInfo\",\"toHelpList\":\"toHelpList\"}}]}");
        web.getBtn_menu_1().performClick();
        AddQuestionAty ask = openForResult(web, AddQuestionAty.class);
        // Validation runs title first and category second, so an empty form reports only the
        // missing title.
        ask.findViewById(R.id.btn_add_question_commit).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edt_name)).setText("地下室防水怎么做？");
        ask.findViewById(R.id.btn_add_question_commit).performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());

        ask.findViewById(R.id.tv_type).performClick();
        HelpTypeAty types = openForResult(ask, HelpTypeAty.class);
        // Row position 1 shows the category name checked next and is saved as categoryId "2".
        clickRow(((EasyRecyclerView) types.findViewById(R.id.easyRecyclerView)).getRecyclerView(), 1);
        returnTo(ask, types);
        assertEquals("工程造价", ((TextView) ask.findViewById(R.id.tv_type)).getText().toString());

        ((EditText) ask.findViewById(R.id.edt_content)).setText("底板渗水，想请教做法");
        GridView grid = ask.findViewById(R.id.grid_view);
        // Position 0 of the grid is the add cell; getView with a null convertView builds a fresh
        // cell to click.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemImage_image_add).performClick();
        VerificationSteps.pick(ask, VerificationSteps.picture(null));
        await(() -> ask.getAdapter().getAllData().size() == 1);

        // The device reads frames of the picked video and of its compressed copy (thumbnail, cover).
        List<File> copies = Arrays.asList(compressed());
        ask.findViewById(R.id.img_video).performClick();
        File video = File.createTempFile("picked", ".mp4");
        // A few bytes are written so that the picked path is a real, non-empty file.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Registers one frame at time 1 for the picked path, so the metadata retriever returns a
        // bitmap for it.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
        VerificationSteps.pick(ask, video);
        for (File copy : compressed()) {
            if (!copies.contains(copy)) {
                // Only copies that appeared after the pick get the frame; older files are left
                // alone.
                ShadowMediaMetadataRetriever.addFrame(copy.getPath(), 1, frame);
            }
        }
        // Both the cover and the private videoPath field are set only after the video has been
        // processed; ReflectionHelpers reads the field.
        await(() -> !ask.getVideoFace().isEmpty() && !((String) ReflectionHelpers.getField(ask, "videoPath")).isEmpty());

        // The identities load in the background, and pickCompany needs a row to tap.
        await(() -> !ask.getMCompanyList().isEmpty());
        pickCompany(ask, R.id.tv_cancel); // his company tapped, then cancelled
        // Tapping a row and then cancelling leaves isSubject empty.
        assertEquals("", ask.isSubject());
        pickCompany(ask, R.id.tx_ok); // asked as his company
        ask.findViewById(R.id.btn_add_question_commit).performClick();
        AddQuestionSuccessAty success = openForResult(ask, AddQuestionSuccessAty.class);
        Submissions.Question question = last(TestSupport.server().store().submissions.questions);
        assertEquals(me.getId(), question.userId);
        assertEquals("2", question.categoryId);
        assertEquals("地下室防水怎么做？", question.title);
        assertEquals("底板渗水，想请教做法", question.content);
        assertEquals(1, question.images.size());
        // The video and its cover were uploaded, so both addresses point at the test server.
        assertTrue(question.video.startsWith(TestSupport.server().url()));
        assertTrue(question.cover.startsWith(TestSupport.server().url()));
        // Asked as his company: the certified company name and isSubject "1" are saved.
        assertEquals(Arrays.asList("筑圈建设" + me.getId(), "1"), Arrays.asList(question.company, question.isSubject));

        // The result passes from the success screen to the ask screen and then to the page, which
        // opens the new question through toHelpInfo with its id.
        success.findViewById(R.id.tv_detail).performClick();
        returnTo(ask, success);
        returnTo(web, ask);
        assertEquals("javascript:toHelpInfo(" + question.id + ")", page(web).getLastEvaluatedJavascript());
    }

    /** Taps the first identity (his company) in the screen's identity dialog, then OK or cancel. */
    private static void pickCompany(Activity screen, int button) {
        // This opens the identity dialog; row 0 is the certified company.
        screen.findViewById(R.id.tv_business_type).performClick();
        Dialog identities = ShadowDialog.getLatestDialog();
        clickRow(identities.findViewById(R.id.recyclerView), 0);
        identities.findViewById(button).performClick();
    }

    private static File[] compressed() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "筑圈").listFiles();
        // listFiles returns null when the folder does not exist yet, which is read as no files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void withoutRealNameTheGateStopsAskingAndTheServerRefuses() {
        TestSupport.loginNewUser();
        BestWebActivity web = open(HELP, null);
        bridge(web).setFramesData("{\"title\":\"求助\",\"name\":\"helpList\",\"operateList\":[]}");
        // Frames data was sent first because toPublish opens nothing without it; type 3 opens the
        // ask screen.
        bridge(web).toPublish("3");
        AddQuestionAty ask = openForResult(web, AddQuestionAty.class);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog gate = null;
        // Keeps the last shown dialog that has an alert's content view, passing over other dialogs
        // the screen shows.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            gate = shown.findViewById(R.id.dialog_tv_content) != null ? shown : gate;
        }
        assertEquals("实名认证后才能发布内容哦", ((TextView) gate.findViewById(R.id.dialog_tv_content)).getText().toString());
        // Cancelling the real-name gate closes the ask screen.
        gate.findViewById(R.id.dialog_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.isFinishing());

        Map<String, Object> question = new HashMap<>();
        question.put("categoryId", "1");
        question.put("title", "能不能不认证就提问？");
        try {
            // The server checks the rule as well: the same request made directly is refused.
            ServiceFactory.createService(FactoryInters.class).saveHelp(question).toBlocking().first();
            fail("asked without real name");
        } catch (RuntimeException e) {
            // toBlocking().first() rethrows the error wrapped in a RuntimeException whose cause is
            // the ApiException carrying the server's message.
            assertEquals("实名认证后才能发布内容哦", ((ApiException) e.getCause()).message);
        }
    }

    @Test
    public void anAnswerIsPostedFromThePageAndTheAskerTold() {
        LoginBean asker = loginPublisher();
        // The asker publishes the question directly through the API with sendStatus "2"; the
        // answer is its id.
        String helpId = VerificationSteps.call(asker, "member/app/help/saveHelp", "categoryId", "1",
                "title", "塔吊基础怎么验收？", "content", "", "sendStatus", "2").getAsString();
        // A second publisher replaces the asker in LoginManager, so the answer comes from another
        // user.
        LoginBean me = loginPublisher();
        BestWebActivity web = open("https://app.example/appPage/page2.html#/questionDetail?id=" + helpId, null);
        bridge(web).toAnswer(helpId, "塔吊基础怎么验收？");
        AnswerAty answer = openForResult(web, AnswerAty.class);
        assertEquals("塔吊基础怎么验收？", ((TextView) answer.findViewById(R.id.tv_title)).getText().toString());
        TitleBar bar = answer.findViewById(R.id.titleBar);
        // The title bar's menu view submits; empty content is refused with a toast.
        bar.getMenuView().performClick();
        assertEquals("请填写问题详细信息", ShadowToast.getTextOfLatestToast());

        await(() -> !answer.getMCompanyList().isEmpty());
        pickCompany(answer, R.id.tv_cancel); // his company tapped, then cancelled
        assertEquals("", answer.isSubject());
        pickCompany(answer, R.id.tx_ok); // answered as his company

        ((EditText) answer.findViewById(R.id.edt_content)).setText("按厂家说明书和地基承载力报告验收");
        bar.getMenuView().performClick();
        // The screen finishes only after the server has accepted the answer.
        await(answer::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Submissions.Answer saved = last(TestSupport.server().store().submissions.answers);
        assertEquals(helpId, saved.helpId);
        assertEquals("按厂家说明书和地基承载力报告验收", saved.content);
        assertEquals(Arrays.asList("筑圈建设" + me.getId(), "1"), Arrays.asList(saved.company, saved.isSubject));
        // The asker gets a message about the new answer.
        assertEquals("您的问题有了新回答", TestSupport.server().store().messages.of(asker.getId()).get(0).title);
    }

    @Test
    public void aReportNeedsAReasonAndContent() {
        LoginBean me = TestSupport.loginNewUser();
        BestWebActivity web = open("https://app.example/appPage/page2.html#/questionDetail?id=42", null);
        // The report entry carries the title and a type code; the frame's oid 42 names the
        // reported content.
        bridge(web).setFramesData("{\"title\":\"问题详情\",\"name\":\"helpInfo\",\"oid\":\"42\",\"operateList\":["
                + "{\"type\":\"report\",\"data\":{\"title\":\"塔吊基础怎么验收？\",\"type\":\"QMT00001\"}}]}");
        web.getBtn_menu_1().performClick();
        // The report screen is started plainly, not for a result.
        ReportAty report = Robolectric.buildActivity(ReportAty.class, shadowOf(web).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择举报类别", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.tv_type).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Row position 2 shows the reason checked next and is saved as the category code checked
        // below.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 2);
        assertEquals("虚假信息", ((TextView) report.findViewById(R.id.tv_type)).getText().toString());
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.edt_content)).setText("内容与实际不符");
        report.findViewById(R.id.btn_submit).performClick();
        await(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Submissions.Report saved = last(TestSupport.server().store().submissions.reports);
        assertEquals(me.getId(), saved.userId);
        assertEquals("QCT00003", saved.category);
        // The type and title from the frames data and the oid are saved unchanged.
        assertEquals("QMT00001", saved.type);
        assertEquals("42", saved.oid);
        assertEquals("塔吊基础怎么验收？", saved.title);
        assertEquals("内容与实际不符", saved.content);
    }
}
