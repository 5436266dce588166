package com.dw.build_circle;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.ixvirel.http.ServiceFactory;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.robolectric.shadows.ShadowDialog;

import static com.dw.build_circle.TestSupport.server;
import static org.robolectric.Shadows.shadowOf;

/** What the circle and message tests share: acting as one of several users, and list rows. */
public final class CircleSupport {

    private CircleSupport() {
    }

    public static FactoryInters api() {
        return ServiceFactory.createService(FactoryInters.class);
    }

    /** The app is logged in as the user again, with the IM account too, as the login screen does. */
    public static LoginBean become(LoginBean user) {
        LoginManager.getInstance().setLogin(user);
        NimUIKit.login(new LoginInfo(user.getMobile(), user.getImToken()), null);
        return user;
    }

    /** The logged-in user made VIP on the server, and his data fetched again as the Mine tab does. */
    public static LoginBean vip(LoginBean user) {
        server().store().userByMobile(user.getMobile()).isMember = true;
        return become(api().memberIndex().toBlocking().first());
    }

    /**
     * A view of the latest dialog once its window is attached, as it is by the time a user taps
     * it (ButterKnife's click debouncing needs that).
     */
    public static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.findViewById(id);
    }

    public static int count(View list) {
        return ((RecyclerArrayAdapter<?>) recycler(list).getAdapter()).getCount();
    }

    /** The view of the row at the data position, laid out as on a phone screen. */
    public static View row(View list, int position) {
        RecyclerView view = recycler(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView recycler(View list) {
        return list instanceof EasyRecyclerView ? ((EasyRecyclerView) list).getRecyclerView() : (RecyclerView) list;
    }
}
