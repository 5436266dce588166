/*
 * Tests the Home tab of MainActivity against the shared replacement server. Each test first
 * publishes listings as other users through the publish API. It then builds MainActivity, lets the
 * location fix from setUp arrive, and reads the feed both from HomeFragment's adapter (titles) and
 * from laid-out rows (row). The fix comes from the amap.province and amap.city system properties,
 * which are set before any activity is built and cleared afterwards together with a logout. Server
 * routes that a test replaces are put back in finally blocks, because all tests share the server.
 */
package com.dw.build_circle.ui.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dw.build_circle.App;
import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.AreaBean;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.bean.ProjectBean;
import com.dw.build_circle.server.ReplacementServer;
import com.dw.build_circle.ui.MainActivity;
import com.ixvirel.http.ServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.loginNewUser;
import static com.dw.build_circle.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: feed, location, city choice, header entries, details. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * One API proxy for publishing and area lookups. Each call goes out under whatever login
     * LoginManager holds at that moment, which is why publish switches the login around its calls.
     */
    private static final FactoryInters api = ServiceFactory.createService(FactoryInters.class);

    @Before
    public void setUp() {
        // The device's location fix (AMap stand-in) is Lhasa, where only this test publishes.
        System.setProperty("amap.province", "西藏自治区");
        System.setProperty("amap.city", "拉萨市");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.province");
        System.clearProperty("amap.city");
        // Logging out stops a user logged in by one test from carrying over into the next.
        LoginManager.getInstance().loginOut();
    }

    @Test
    public void feedOfTheLocatedProvincePagesSwitchesToServicesAndRefreshes() {
        // 11 Lhasa projects titled 1 to 11, then one Shigatse project, then one service. The feed
        // lists newest first, so the Shigatse project leads, followed by 拉萨项目11.
        publish(false, "拉萨项目", "拉萨市", 11);
        publish(false, "日喀则项目", "日喀则市", 1);
        publish(true, "西藏服务", "拉萨市", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = home.easyRecyclerView.getRecyclerView();

        // The fix names the city in the header and loads the province's projects.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Half a second of looper time lets the fix arrive. It names the city in the header and
        // fills LoginManager's location city and province.
        assertEquals("拉萨市", ((TextView) main.findViewById(R.id.tv_location_city_name)).getText().toString());
        assertEquals("拉萨市", LoginManager.mLocationCity);
        assertEquals("西藏自治区", LoginManager.mLocationProvince);
        // At least ten items means the first page has loaded. 拉萨项目1, published first, is only
        // expected on a later page.
        await(() -> titles(home).size() >= 10);
        assertEquals("日喀则项目", titles(home).get(0));
        assertEquals("拉萨项目11", titles(home).get(1));
        // Adapter position 0 is the header, so the second item, 拉萨项目11, sits at position 2. Its
        // row shows the type from the category, the 30-day period and a publisher name with the
        // app's user prefix.
        View row = row(main, list, 2);
        assertEquals("拉萨项目11", text(row, R.id.tv_title));
        assertEquals("【工人】", text(row, R.id.tv_type));
        assertEquals("30天", text(row, R.id.tv_days));
        assertTrue(text(row, R.id.tv_release_user).startsWith("筑圈用户"));

        // Scrolling to the end loads the next page, until a page comes back empty.
        int firstPage = titles(home).size();
        // Scrolling to the last position loads the next page. Scrolling again after it fetches an
        // empty page, and the footer then shows its no-more text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> titles(home).size() > firstPage);
        assertTrue(titles(home).contains("拉萨项目1"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> shownTexts(list).contains("没有更多了"));

        // Scrolls back to the top so the header and its service button are laid out before the
        // click.
        row(main, list, 0);
        // Switching to services replaces the feed: the service appears, the header label changes,
        // and 拉萨项目1 is gone.
        main.findViewById(R.id.btn_service_intention).performClick();
        await(() -> titles(home).contains("西藏服务"));
        assertEquals("可能感兴趣的服务", ((TextView) main.findViewById(R.id.tv_new)).getText().toString());
        assertFalse(titles(home).contains("拉萨项目1"));
        // The service row shows price and unit from categoryPrice, and the area as
        // province-city-county, where the county is the first child of Lhasa that getListByPid
        // returned at publish time.
        View service = row(main, list, 1 + titles(home).indexOf("西藏服务"));
        assertEquals("150", text(service, R.id.tv_price));
        assertEquals("元/天", text(service, R.id.tv_unit));
        assertEquals("西藏自治区-拉萨市-城关区", text(service, R.id.tv_area));

        // Pull to refresh shows what was published since.
        publish(true, "西藏新服务", "拉萨市", 1);
        // refresh calls the refresh listener directly, so the new service must appear without a
        // gesture.
        refresh(home);
        await(() -> titles(home).contains("西藏新服务"));
    }

    @Test
    public void chosenCityReloadsTheFeedWithCityAndProvince() {
        publish(false, "日喀则工程", "日喀则市", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> titles(home).contains("日喀则工程"));

        // The location layout opens a dialog of NumberPicker wheels, whose first wheel starts on
        // the province from the fix. Setting the second wheel to index 2 and confirming names the
        // chosen city in the header, and the reloaded feed drops the Shigatse project.
        main.findViewById(R.id.ll_location_layout).performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        // collect walks the dialog's whole view tree, so the wheels end up in layout order:
        // province first, then city.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        assertEquals("西藏自治区", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue()]);
        wheels.get(1).setValue(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_pick_ok).performClick();
        assertEquals("昌都市", ((TextView) main.findViewById(R.id.tv_location_city_name)).getText().toString());
        await(() -> !titles(home).contains("日喀则工程"));
    }

    @Test
    public void headerOpensBannersCategoriesAndTheResourceCentre() {
        LoginBean user = loginNewUser();
        // The banners' answer is taken before the list has made its header view.
        String advert = "member/app/advert/index";
        // The current handler for the banners path is kept, so the wrapper can delegate to it and
        // the finally block can restore it.
        ReplacementServer.Route banners = server().route(advert);
        AtomicLong answered = new AtomicLong();
        // The wrapper records when the banners answer was given, so the test can wait until half a
        // second after it.
        server().route(advert, call -> {
            Object answer = banners.handle(call);
            answered.set(System.currentTimeMillis());
            return answer;
        });
        MainActivity main;
        try {
            // Only create and start run here, so the list has not made its header yet. The test
            // waits for the banners answer plus 500 ms, checks that no banner view exists, and
            // then completes the lifecycle. The banner must still end up with both items, which
            // shows that the early answer was not lost.
            ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create().start();
            await(() -> answered.get() > 0 && System.currentTimeMillis() > answered.get() + 500);
            assertEquals(null, started.get().findViewById(R.id.home_banner));
            main = started.postCreate(null).resume().visible().get();
            BGABanner banner = main.findViewById(R.id.home_banner);
            // frame(main) always returns true; on each poll it only idles the looper for 20 ms
            // before the item count is read.
            await(() -> frame(main) && banner.getItemCount() == 2);
            // Clicking the first banner image must start a web page with its URL in the "url"
            // extra. The original route is restored even if this part fails.
            banner.getItemImageView(0).performClick();
        } finally {
            server().route(advert, banners);
        }
        assertEquals("https://app.example/appPage/page1.html#/resources/resourcesStore", nextUrl(main));
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The third category tile has id 3. Clicking it stores "3" in App.home_options_id and
        // opens the index page with that id, the user's id, an empty city name and the province
        // from the fix.
        RecyclerView tiles = main.findViewById(R.id.recyclerView_cate);
        tiles.getChildAt(2).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals("3", App.getInstance().home_options_id);
        assertEquals(3, category.getIntExtra("id", -1));
        assertEquals("https://app.example/appPage/page1.html#/index?id=3&userId=" + user.getId()
                + "&cityName=&provinceName=西藏自治区", category.getStringExtra("url"));

        // The resource-centre button opens the same page as the first banner.
        main.findViewById(R.id.btn_center_ad).performClick();
        assertEquals("https://app.example/appPage/page1.html#/resources/resourcesStore", nextUrl(main));
    }

    @Test
    public void rowOpensItsDetailWithTheUser() {
        // The detail URL carries the project id that publish returned and the id of the user
        // logged in when the row is clicked.
        String id = publish(false, "拉萨详情项目", "拉萨市", 1);
        LoginBean user = loginNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> titles(home).contains("拉萨详情项目"));
        row(main, home.easyRecyclerView.getRecyclerView(), 1 + titles(home).indexOf("拉萨详情项目")).performClick();
        assertEquals("https://app.example/appPage/page1.html#/detail?id=" + id + "&userId=" + user.getId(), nextUrl(main));
    }

    @Test
    public void failedFirstLoadShowsTheErrorView() {
        String path = "member/app/service/index";
        // Keeps the original handler for the services path and swaps in one that throws a Refusal,
        // whose message the app then shows.
        ReplacementServer.Route served = server().route(path);
        server().route(path, call -> {
            throw ReplacementServer.Refusal.bad("服务暂不可用");
        });
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            // The services tab before the first fix: its load is the first one, and it fails.
            main.findViewById(R.id.btn_service_intention).performClick();
            // The failure shows the server's message as a toast, the list's error view shows its
            // failure text, and the RecyclerView itself is hidden.
            await(() -> "服务暂不可用".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(shownTexts(home.easyRecyclerView).contains("加载失败"));
            assertFalse(home.easyRecyclerView.getRecyclerView().isShown());
        } finally {
            server().route(path, served);
        }
    }

    /** Another user publishes count listings in Tibet (Xizang) as the publish screens send them. */
    private static String publish(boolean service, String title, String city, int count) {
        // The current login is saved and restored at the end, because every listing is sent as a
        // new user made by loginNewUser.
        LoginBean publisher = LoginManager.getInstance().getLogin();
        loginNewUser();
        // Areas are found by name: the province among the children of the empty parent id, the
        // city among the province's children, and the county as the city's first child. area fails
        // with the name as its message when nothing matches.
        AreaBean province = area("", "西藏自治区");
        AreaBean cityArea = area(province.getId(), city);
        String id = null;
        for (int i = 1; i <= count; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", "");
            // When count is above 1, each title gets its index, so count 11 gives 拉萨项目1 to 拉萨项目11;
            // a single listing keeps the bare title.
            params.put("title", count > 1 ? title + i : title);
            params.put("provinceId", province.getId());
            params.put("cityId", cityArea.getId());
            params.put("countyId", api.getListByPid(cityArea.getId()).toBlocking().first().get(0).getId());
            params.put("categoryPosition", "2,1202");
            params.put("categoryId", "1415");
            params.put("categoryPrice", "[{\"id\":\"1415\",\"name\":\"瓦工\",\"number\":\"3\",\"n_unit\":\"人\",\"price\":\"150\",\"p_unit\":\"元/天\"}]");
            params.put("descrition", "");
            params.put("tel", "13900000000");
            params.put("sendStatus", "2");
            params.put("images", "[]");
            params.put("video", "");
            params.put("cover", "");
            params.put("isSubject", "");
            // Services and projects differ only in these fields and their endpoint. The id of the
            // last listing sent is returned.
            if (service) {
                params.put("company", "");
                id = api.serviceSave(params).toBlocking().first();
            } else {
                params.put("constructionPeriod", "30");
                params.put("companyName", "");
                id = api.projectSave(params).toBlocking().first();
            }
        }
        LoginManager.getInstance().setLogin(publisher);
        return id;
    }

    private static AreaBean area(String pid, String name) {
        for (AreaBean area : api.getListByPid(pid).toBlocking().first()) {
            if (area.getName().equals(name)) {
                return area;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Reads titles from the adapter's data rather than from views, so it includes items not laid
     * out yet. Every item is cast to ProjectBean.ListBean, services included.
     */
    private static List<String> titles(HomeFragment home) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((com.dw.build_circle.adapter.home.HomeAdapter) home.easyRecyclerView.getAdapter()).getAllData()) {
            titles.add(((ProjectBean.ListBean) item).getTitle());
        }
        return titles;
    }

    /**
     * Reflection reads SwipeRefreshLayout's private mListener and calls its onRefresh, which is
     * where a pull gesture ends; a missing field fails the test.
     */
    private static void refresh(HomeFragment home) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.easyRecyclerView.getSwipeToRefresh())).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at an adapter position, scrolled into view. */
    private static View row(MainActivity main, RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the scroll and a
        // frame come first. If the row is still not laid out, the holder is null and this throws.
        list.scrollToPosition(position);
        frame(main);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the screen draw a frame (lay out what changed). */
    private static boolean frame(MainActivity main) {
        // Returns true so that it can be called inside an await condition.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    private static String nextUrl(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getStringExtra("url");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, a parent before its children, so the results come out in tree order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Only views that are currently shown count, so text in hidden footers or error views is left
     * out.
     */
    private static List<String> shownTexts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
