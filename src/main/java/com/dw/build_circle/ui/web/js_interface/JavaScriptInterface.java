/*
 * Bridge object whose @JavascriptInterface methods are called from a WebView page's JavaScript.
 * WebView runs these calls off the UI thread, so any view or dialog work is posted with
 * activity.runOnUiThread. Calls are passed on to the host activity (messages, loading, navigation
 * through backHelper), to the WebDelegate view (title, frames data, payment) and to helper classes
 * for chat, sharing, media preview and maps. setFramesData stores the data that toPublish
 * requires, so the page must call it before publishing can open any screen; mid is forwarded to
 * the publish screens as "mID".
 */
package com.dw.build_circle.ui.web.js_interface;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.PlaceOrderBean;
import com.dw.build_circle.bean.WebFramesBean;
import com.dw.build_circle.dialog.MapChooseDialog;
import com.dw.build_circle.nim.session.SessionHelper;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.home.project_demand.PublishDemandActivity;
import com.dw.build_circle.ui.home.project_service.PublishServiceActivity;
import com.dw.build_circle.ui.login.LoginActivity;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.dw.build_circle.ui.web.view.WebDelegate;
import com.dw.build_circle.ui.wiki.AddQuestionAty;
import com.dw.build_circle.ui.wiki.AnswerAty;
import com.dw.build_circle.utils.ShareUtils;
import com.dw.build_circle.widget.ShareSelector;
import com.google.gson.reflect.TypeToken;
import com.loper7.base.ui.BaseActivity;
import com.loper7.base.ui.BestWebElement;
import com.loper7.base.ui.JSYVideoPlayer;
import com.loper7.base.utils.AppManager;
import com.loper7.base.utils.GsonUtils;
import com.loper7.base.utils.HUtil;
import com.loper7.base.utils.Logger;
import com.loper7.base.widget.alertdialog.HAlertDialog;
import com.loper7.base.widget.prcturebrows.ImageBrowser;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class JavaScriptInterface<T extends WebDelegate> {
    public BaseActivity activity;
    public T view;
    /**
     * Written on the UI thread by setFramesData and read by toPublish on the bridge thread;
     * toPublish does nothing while it is null.
     */
    private WebFramesBean data;
    /**
     * Passed to the publish screens as the "mID" parameter; -1 until the constructor sets it.
     */
    public int mid = -1;
    public JavaScriptInterface(BaseActivity activity, T view, int mid) {
        this.activity = activity;
        this.view = view;
        this.mid = mid;
    }


    /**
     * 作用  显示消息
     * 参数  消息
     */
    @JavascriptInterface
    public void showMessage(String msg) {
        // Posted to the UI thread because the bridge calls arrive on a background thread.
        activity.runOnUiThread(() -> activity.showMessage(msg));
    }

    /**
     * 作用  显示加载框
     */
    @JavascriptInterface
    public void showLoading() {
        activity.runOnUiThread(() -> activity.showLoading());
    }

    /**
     * 作用  隐藏加载框
     */
    @JavascriptInterface
    public void hideLoading() {
        activity.runOnUiThread(() -> activity.hideLoading());
    }

    /**
     * 作用  设置标题
     * 参数  标题
     */
    @JavascriptInterface
    public void setWebTitle(String title){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setWebTitle(title);
            }
        });
    }

    /**
     * 作用  获取登录sid
     */
    @JavascriptInterface
    public String getLoginSession() {
        // Returns "" rather than null when no user is logged in, so the page always receives a
        // string.
        if(LoginManager.getInstance().isLogin()){
            return LoginManager.getInstance().getLogin().getToken();
        }else{
            return "";
        }
    }

    /**
     * 作用  用户id
     */
    @JavascriptInterface
    public String getLoginUserId() {
        Log.e("jsbridge","getLoginUserId =====");
        if(LoginManager.getInstance().isLogin()){
            return LoginManager.getInstance().getLogin().getId();
        }else{
            return "";
        }
    }

    /**
     * 作用  设置数据 包含项目  data限制
     * 参数  data json数据
     */
    @JavascriptInterface
    public void setFramesData(String json) {
        Logger.d(json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the posted runnable, so data stays null until that
                // runnable has run, even after this method returns.
                data = GsonUtils.fromJson(json, WebFramesBean.class);
                view.setFramesData(data);
            }
        });
    }

    /**
     * 作用  去登录
     */
    @JavascriptInterface
    public void toLogin() {
        // Shows the prompt only when the user is logged out; when logged in, the call has no
        // effect.
        if (!LoginManager.getInstance().isLogin()) {
            activity.runOnUiThread(() -> new HAlertDialog.Builder(activity)
                    .setTitle("温馨提示")
                    .setMessage("您尚未登录" + activity.getResources().getString(R.string.app_name)  + "，是否前往登录？")
                    .setSubmitButton("立即前往", new HAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HAlertDialog dialog) {
                            activity.backHelper.forward(LoginActivity.class);
                        }
                    })
                    .build()
                    .show());
        }
    }

    /**
     * 作用  去新的web
     * 参数  链接
     */
    @JavascriptInterface
    public void toNewWebPage(String link) {
        Log.e("jsbridge", "js toNewWebPage " + link);
        // Starts a new web activity with the given link through the backHelper.
        BestWebElement.getBuilder(activity.backHelper).setCls(BestWebActivity.class).setUrl(link).start();
    }

    /**
     * 作用  拨打电话
     * 参数  电话号码
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        // Asks for confirmation before handing the number to HUtil.call.
        activity.runOnUiThread(() -> new HAlertDialog.Builder(activity)
                .setTitle("拨打电话")
                .setMessage("即将前往拨打 " + phone)
                .setSubmitButton("拨打", new HAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(HAlertDialog dialog) {
                        HUtil.call(activity, phone);
                    }
                })
                .build()
                .show());
    }

    /**
     * 作用  互通
     * 参数  会话类型、账号
     */
    @JavascriptInterface
    public void toChat(String type, String account) {
        Log.e("jsbridge", "account " + account);
        // Ignores a request to chat with the account equal to the logged-in user's mobile, which
        // is the user's own account.
        if (TextUtils.equals(account, LoginManager.getInstance().getLogin().getMobile())) return;
        //type : p2p: 单聊, team: 群聊
        switch (type) {
            case "p2p":   //点对点的聊天
                SessionHelper.startP2PSession(activity, account);
                break;
            case "team":
                SessionHelper.startTeamSession(activity, account);
                break;
            default:
        }
    }
    /**
     * 作用  去回答
     * 参数  相关问题的id，和问题的标题
     */
    @JavascriptInterface
    public void toAnswer(String id, String title) {
        Intent intent=new Intent(activity,AnswerAty.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        // Opens the answer screen with request code 10001, carrying the question id and title.
        activity.backHelper.forward(intent, 10001);
    }

    /**
     * 作用  返回主页
     */
    @JavascriptInterface
    public void backToHome() {
        // Finishes every activity tracked by AppManager, then moves back to MainActivity.
        AppManager.getAppManager().finishAllActivity();
        activity.backHelper.backwardAndFinish(MainActivity.class);
    }

    /**
     * 作用  预览图片
     * 参数  图片列表json，需要放大的图片下标
     */
    @JavascriptInterface
    public void previewPicture(String json,int index) {
        Log.e("jsbridge","previewPicture json " +json);
        // The JSON array of image URLs is parsed on the bridge thread; a null or empty list shows
        // nothing.
        List<String> imgbeanList = GsonUtils.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        activity.runOnUiThread(() -> {
            if(imgbeanList!=null&&imgbeanList.size()>0) {
                new ImageBrowser<>(activity).setDatas(imgbeanList).show(index);
            }
        });
    }


    /**
     * 作用  预览视频
     */
    @JavascriptInterface
    public void previewVideo(String url,String title) {
        // Plays only when a title is given; an empty or null title makes the call do nothing.
        if (!TextUtils.isEmpty(title)) {
            JSYVideoPlayer.start(activity, url, title);
        }
    }

    /**
     * 作用  去编辑需求
     * 参数  需求的id
     */
    @JavascriptInterface
    public void toEditDemand(String id) {
        // Opens the demand publish screen in edit mode for the given id with request code 0.
        activity.backHelper
                .builder()
                .setCls(PublishDemandActivity.class)
                .addParams("id", id)
                .addParams("toProjectInfo", "toProjectInfo")
                .addParams("toProjectList", "toProjectInfo")
                .build()
                .forward(0);
    }

    /**
     * 作用  去编辑服务
     * 参数  服务的id
     */
    @JavascriptInterface
    public void toEditService(String id) {
        // Opens the service publish screen in edit mode for the given id with request code 0.
        activity.backHelper
                .builder()
                .setCls(PublishServiceActivity.class)
                .addParams("id", id)
                .addParams("toServiceInfo", "toServiceInfo")
                .addParams("toServiceList", "toServiceList")
                .build()
                .forward(0);
    }

    /**
     * 作用  去支付
     * 参数  支付数据
     */
    @JavascriptInterface
    public void toPay(String json) {
        Logger.e(json);
        // Parsed on the bridge thread, then handed to the view's toPay on the UI thread.
        PlaceOrderBean bean = GsonUtils.fromJson(json, PlaceOrderBean.class);
        activity.runOnUiThread(() -> view.toPay(bean));
    }

    /**
     * 作用  分享
     * 参数  链接
     * 参数  标题
     * 参数  照片链接
     * 参数  描述
     */
    @JavascriptInterface
    public void share(String link, String title, String imgUrl, String describe) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the platform selector anchored to the window's decor view; the chosen
                // platform shares the link, title, thumbnail and description.
                new ShareSelector(activity)
                        .setOnItemClickListener(new ShareSelector.OnItemClickListener() {
                            @Override
                            public void onItemClick(SHARE_MEDIA shareMedia) {
                                ShareUtils.getInstance(activity)
                                        .WebSetting(link)   // 分享的链接
                                        .setTitle(title)
                                        .setThumb(imgUrl)
                                        .setDescription(describe)
                                        .ready()
                                        .setUMShareListener(new UMShareListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {

                                            }
                                        })
                                        .share(shareMedia);
                            }
                        })
                        .show(activity.getWindow().getDecorView());
            }
        });
    }

    /**
     * 作用  发布 需求1 服务2 问答3
     * 参数  类型 id
     */
    @JavascriptInterface
    public void toPublish(String id){
        Log.e("jsbridge","跳转 id "+id);
        // Logged-out users get the login prompt and nothing is opened.
        if(!LoginManager.getInstance().isLogin()){
            activity.runOnUiThread(() -> new HAlertDialog.Builder(activity)
                    .setTitle("温馨提示")
                    .setMessage("您尚未登录" + activity.getResources().getString(R.string.app_name)  + "，是否前往登录？")
                    .setSubmitButton("立即前往", new HAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HAlertDialog dialog) {
                            activity.backHelper.forward(LoginActivity.class);
                        }
                    })
                    .build()
                    .show());
            return;
        }
        if(data!=null){
            // "1", "2" and "3" open the demand, service and question publish screens with request
            // code 1 and mid as "mID"; any other id is ignored.
            switch (id){
                case "1"://去需求
                    activity.backHelper
                            .builder()
                            .setCls(PublishDemandActivity.class)
                            .addParams("mID", mid)
                            .build()
                            .forward(1);
                    break;
                case "2"://去服务
                    activity.backHelper
                            .builder()
                            .setCls(PublishServiceActivity.class)
                            .addParams("mID", mid)
                            .build()
                            .forward(1);
                    break;
                case "3"://去问答
                    activity.backHelper
                            .builder()
                            .setCls(AddQuestionAty.class)
                            .addParams("mID", mid)
                            .build()
                            .forward(1);
                    break;
                default:
                    break;
            }
        }else{
            Log.e("jsbridge","data is null");
        }
    }
    /**
     * 作用  跳转地图
     * 参数  经纬度
     */
    @JavascriptInterface
    public void openMapApp(String ongitude){
        Log.e("jsbridge","跳转地图  ongitude： "+ongitude);
        // Hands the raw coordinate string to MapChooseDialog unparsed.
        activity.runOnUiThread(() -> new MapChooseDialog(activity,ongitude).show());
    }
}
