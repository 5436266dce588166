/*
 * Declares the app's HTTP API as a Retrofit service interface, plus string constants for web pages
 * and absolute endpoints. Each method's relative path resolves against the base URL of the
 * Retrofit instance that implements it. Each method returns an RxJava 1 Observable that sends its
 * request once per subscription. FormUrlEncoded methods send Field or FieldMap arguments as a form
 * body, an unmarked POST sends an empty body, and GET puts Query values in the URL. String, bean,
 * JsonArray and File results need converters registered on that Retrofit instance. Constants
 * ending in "id=" take the value appended directly, so WEB_PROJECT_DETAILS plus "42" ends in
 * "#/detail?id=42".
 */
package com.dw.build_circle.api;

import com.dw.build_circle.bean.AllUserSoonBean;
import com.dw.build_circle.bean.AnswerResultBean;
import com.dw.build_circle.bean.AreaBean;
import com.dw.build_circle.bean.AuthInfoBean;
import com.dw.build_circle.bean.BannerBean;
import com.dw.build_circle.bean.BcircleBean;
import com.dw.build_circle.bean.CompanyNameBean;
import com.dw.build_circle.bean.FirendsBean;
import com.dw.build_circle.bean.GroupMessageBean;
import com.dw.build_circle.bean.IdentityInfoBean;
import com.dw.build_circle.bean.ImageCodeBean;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.bean.MessageIndexBean;
import com.dw.build_circle.bean.MessageInfo;
import com.dw.build_circle.bean.MessageListBean;
import com.dw.build_circle.bean.PlaceOrderBean;
import com.dw.build_circle.bean.ProjectBean;
import com.dw.build_circle.bean.ProjectDetailsBean;
import com.dw.build_circle.bean.RecertificationBean;
import com.dw.build_circle.bean.ReportTypeBean;
import com.dw.build_circle.bean.SearchCompanyBean;
import com.dw.build_circle.bean.ServiceDetailsBean;
import com.dw.build_circle.bean.SoonUserInfoBean;
import com.dw.build_circle.bean.TypeBean;
import com.dw.build_circle.bean.UserAllNumberBean;
import com.dw.build_circle.bean.UserConfigBean;
import com.google.gson.JsonArray;
import com.ixvirel.http.ServerUrl;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 接口
 */
public interface FactoryInters {
    // 收藏
    String WEB_MINE_COLLECT = "https://buildcircle.example/appPage/page1.html#/mine/mineSc";
    // 我的动态
    String WEB_MINE_RECORD = "https://buildcircle.example/appPage/page1.html#/mine/mineRecord";
    // 我的帮助
    String WEB_MINE_HELP = "https://buildcircle.example/appPage/page1.html#/mine/mineHelp";
    // 会员中心
    String WEB_MINE_VIP = "https://buildcircle.example/appPage/page1.html#/mine/mineVip";
    // 帮助中心
    String WEB_MINE_HELP_CENTER = "https://buildcircle.example/appPage/page1.html#/mine/mineHelpCenter/mineHelpCenter";
    // 关于我们
    String WEB_MINE_ABOUT_US = "https://buildcircle.example/appPage/page1.html#/mine/mineSet/aboutUs";
    // 意见反馈
    String WEB_MINE_FEEDBACK = "https://buildcircle.example/appPage/page1.html#/mine/mineSet/FeedBack";
    // 意见反馈记录
    String WEB_MINE_FEEDBACK_HISTORY = "https://buildcircle.example/appPage/page1.html#/mine/mineSet/FeedbackHistory";
    // 项目详情    要追加项目id
    String WEB_PROJECT_DETAILS = "https://buildcircle.example/appPage/page1.html#/detail?id=";
    // 服务详情    要追加项目id
    String WEB_SERVICE_DETAILS = "https://buildcircle.example/appPage/page1.html#/service/serviceInfo?id=";
    // 服务意向列表   要追加项目id
    String WEB_SERVICE_INTENTION = "https://buildcircle.example/appPage/page1.html#/service/serviceList?id=";
    // 帮助详情   要追加id
    String WEB_SITE_HELP_DETAILS = "https://buildcircle.example/appPage/page2.html#/questionDetail?id=";
    // 我的管理中心
    String MINE_MANAGE_DETAIL = "https://buildcircle.example/appPage/page1.html#/mine/mineManage/mineManageDetail?id=";
    // 服务管理中心
    String MINE_SERVICE_DETAIL = "https://buildcircle.example/appPage/page1.html#/mine/mineManage/mineServiceDetail?id=";
    // 项目管理中心
    String WEB_MINE_MANAGE_PROJECT = "https://buildcircle.example/appPage/page1.html#/mine/mineManage/mineManageProject?did=";
    // 资源中心
    String WEB_RESOURCES_STORE = "https://buildcircle.example/appPage/page1.html#/resources/resourcesStore";
    // 站点帮助
    String SITE_HELP = "https://buildcircle.example/appPage/page2.html#/siteHelp";
    // 达人空间   网页地址     要追加达人id
    String WEB_MEMBER_HOME = "https://buildcircle.example/appPage/page3.html#/index?id=";
    // 达人空间   网页地址     要追加达人账号
    String WEB_MEMBER_HOME_ACCOUNT = "https://buildcircle.example/appPage/page3.html#/index?account=";
    // 百科      网页地址
    String WEB_WIKI = "https://buildcircle.example/appPage/page2.html#/index";
    // 项目需求意向      网页地址     要追加项目id
    String WEB_PROJECT_REQUIREMENTS = "https://buildcircle.example/appPage/page1.html#/index?id=";
    // 主体     加载h5地址
    String WEB_HOST = "https://buildcircle.example/appPage/";
    // 图形验证码
    String appImgCode = ServerUrl.of("https://buildcircle.example/member/app/member/autoAuthVcode");
    // 上传图片
    String uploadImage = ServerUrl.of("https://buildcircle.example/member/app/upload/image");
    // 上传视频
    String uploadVideo = ServerUrl.of("https://buildcircle.example/member/app/upload/video");
    // 版本更新
    String appUpdate = ServerUrl.of("https://buildcircle.example/member/app/version/versionList");
    // 注册协议
    String registerAgreement = ServerUrl.of("https://buildcircle.example/member/app/article/showContent?type=6");
    // 富文本协议
    String contentWeb = ServerUrl.of("https://buildcircle.example/member/app/article/contentWeb");

    /**
     * Each map entry becomes one form field, with its value turned into text by the Retrofit
     * string converter, which is toString by default, so an Integer 5 is sent as "5". Retrofit
     * rejects a null map, a null key or a null value with IllegalArgumentException, so callers
     * must leave a key out rather than store null under it. The reply is kept as a raw String, so
     * any success flag or error code inside it is left to the caller to parse.
     */
    @FormUrlEncoded
    @POST("member/app/register/index")
    Observable<String> register(@FieldMap Map<String, Object> params);

    /**
     * Uses the same form encoding and null rules as register, but the body goes through the
     * registered converter into LoginBean. WxLogin and memberIndex return the same type, so code
     * that reads a LoginBean works for the result of any of the three. The Observable is cold.
     * Subscribing twice, for example after a retry operator, sends the login form twice, and each
     * response is delivered only to the subscription that triggered it.
     */
    @FormUrlEncoded
    @POST("member/app/login/index")
    Observable<LoginBean> login(@FieldMap Map<String, Object> params);

    /**
     * Posts to a separate route in the same login group and returns a LoginBean like login does.
     * The map's key names are not checked on the client. A misspelt or missing key is sent
     * unchanged, or not at all, and only the server's reply shows the mistake. An empty map is
     * legal here and produces a POST whose form body has no fields.
     */
    @FormUrlEncoded
    @POST("member/app/login/wxLogin")
    Observable<LoginBean> WxLogin(@FieldMap Map<String, Object> params);

    /**
     * The path string is sent exactly as written, so it must match the server's route character
     * for character, and editing its spelling changes the URL requested. The map follows the same
     * rules as register: every value becomes text, and a null key or value makes the subscriber
     * receive IllegalArgumentException before anything is sent. The String result is passed
     * through without interpretation.
     */
    @FormUrlEncoded
    @POST("member/app/login/forgotPasswrod")
    Observable<String> forgotPassword(@FieldMap Map<String, Object> params);

    /**
     * Requests a verification code for whatever fields the map holds. The reply is a plain String,
     * so the caller decides from its content whether the request succeeded. A transport failure or
     * a non-2xx status arrives as onError on the subscriber, not as a String. As with every
     * FieldMap method in this interface, a null map entry also ends in onError with
     * IllegalArgumentException, and no request is sent.
     */
    @FormUrlEncoded
    @POST("member/app/mobile/verifyCode")
    Observable<String> verifyCode(@FieldMap Map<String, Object> params);

    // 检查公司名字是否已经注册
    @FormUrlEncoded
    @POST("member/app/member/getCompanyName")
    Observable<CompanyNameBean> getCompanyName(@Field("name") String name);

    /**
     * 查询个人的浮沉状态
     *
     * @return
     */
    @POST("member/app/user/bcircle")
    Observable<BcircleBean> bcircle();

    /**
     * 查询个人会员信息
     *
     * @return
     */
    @POST("member/app/member/index")
    Observable<LoginBean> memberIndex();

    /**
     * 查询我的关注和粉丝
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/user/follow")
    Observable<FirendsBean> getFriends(@Field("tencentCode") String tencentCode,
                                       @Field("type") String type,
                                       @Field("page") int page);

    /**
     * 保存关注信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/user/saveFollow")
    Observable<String> saveFollow(@Field("uid") String uid);

    /**
     * 获取关注相关信息
     *
     * @return
     */
    @POST("member/app/user/config")
    Observable<UserConfigBean> userConfig();


    /**
     * 获取站点服务 项目信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/category/index")
    Observable<List<TypeBean>> categoryIndex(@FieldMap Map<String, Object> params);

    /**
     * 发布项目
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/project/save")
    Observable<String> projectSave(@FieldMap Map<String, Object> params);


    /**
     * 发布服务
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/service/save")
    Observable<String> serviceSave(@FieldMap Map<String, Object> params);

    /**
     * 获取项目列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/project/index")
    Observable<ProjectBean> projectList(@FieldMap Map<String, Object> params);

    /**
     * 获取服务列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/service/index")
    Observable<ProjectBean> serviceList(@FieldMap Map<String, Object> params);

    /**
     * 获取项目详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/project/info")
    Observable<ProjectDetailsBean> projectInfo(@Field("id") String id);


    /**
     * 获取服务详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/service/info")
    Observable<ServiceDetailsBean> serviceInfo(@Field("id") String id);

    /**
     * 收藏
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/user/saveCollect")
    Observable<String> saveCollect(@Field("type") int type, @Field("relatedId") String relatedId);

    /**
     * 获取站内信列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/message/list")
    Observable<MessageListBean> msgList(@FieldMap Map<String, Object> params);

    /**
     * 站内信信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/message/info")
    Observable<MessageInfo> msgInfo(@FieldMap Map<String, Object> params);

    /**
     * 站内信首页
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/message/index")
    Observable<MessageIndexBean> msgIndex(@FieldMap Map<String, Object> params);

    /**
     * 删除站内信
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/message/delete")
    Observable<String> msgDelete(@FieldMap Map<String, Object> params);


    /**
     * 获取帮助类别列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/help/categoryList")
    Observable<List<TypeBean>> helpCategoryList(@FieldMap Map<String, Object> params);

    /**
     * 发布帮助信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/help/saveHelp")
    Observable<String> saveHelp(@FieldMap Map<String, Object> params);

    /**
     * 发布帮助信息回复
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/help/saveHelpAnswer")
    Observable<AnswerResultBean> saveHelpAnswer(@FieldMap Map<String, Object> params);

    /**
     * 获取分类信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/category/getListByPid")
    Observable<List<TypeBean>> getListByPid(@FieldMap Map<String, Object> params);

    /**
     * 获取省市信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/location/getListByPid")
    Observable<List<AreaBean>> getListByPid(@Field("pid") String pid);

    /**
     * 资源页面
     *
     * @return
     */
    @POST("member/app/member/categoryList")
    Observable<JsonArray> categoryList();

    /**
     * 创建公司主体
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/memberCompany")
    Observable<String> memberCompany(@FieldMap Map<String, Object> params);


    /**
     * 广告申请
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/advertApply")
    Observable<String> advertApply(@FieldMap Map<String, Object> params);

    /**
     * 设置身份主体
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/saveIdentityAuth")
    Observable<String> saveIdentityAuth(@FieldMap Map<String, Object> params);

    /**
     * 保存身份业绩
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/saveIdentityAchievement")
    Observable<String> saveIdentityAchievement(@FieldMap Map<String, Object> params);

    /**
     * 保存公司业绩
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/CompanyAchievement/save")
    Observable<String> saveIdentityCompanyAchievement(@FieldMap Map<String, Object> params);

    /**
     * 每日推荐
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/advert/index")
    Observable<List<BannerBean>> banner(@FieldMap Map<String, Object> params);

    /**
     * 获取账户信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/authInfo")
    Observable<AuthInfoBean> authInfo(@FieldMap Map<String, Object> params);

    /**
     * 提交个人主体信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/memberPersonal")
    Observable<String> memberPersonal(@FieldMap Map<String, Object> params);

    /**
     * 操作身份
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/operateIdentity")
    Observable<String> operateIdentity(@FieldMap Map<String, Object> params);


    /**
     * 改变总分关系
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/changeSunRelation")
    Observable<String> changeSunRelation(@FieldMap Map<String, Object> params);

    /**
     * 提交举报信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/report/submit")
    Observable<String> reportSubmit(@FieldMap Map<String, Object> params);

    /**
     * 获取举报类型
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/report/config")
    Observable<ReportTypeBean> reportTypes(@FieldMap Map<String, Object> params);


    /**
     * 获取身份列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/identityList")
    Observable<List<IdentityInfoBean>> identityList(@FieldMap Map<String, Object> params);

    /**
     * 搜索公司名字
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/companyDetail")
    Observable<SearchCompanyBean> searchCompanyName(@Field("name") String name);


    /**
     * 获取小主体信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/sunCompanyList")
    Observable<List<AllUserSoonBean>> getAllUserSoonNumber(@Field("id") int id,
                                                           @Field("status") int status);

    /**
     * 保存修改信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/saveInfo")
    Observable<String> memberSaveInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取公司信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/companyInfo")
    Observable<RecertificationBean> getCompanyFailInfo(@Field("id") String id);


    /**
     * 获取规则类型
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/article/contentWeb")
    Observable<String> contentWeb(@Field("type") String type);

    /**
     * 获取图形验证码图片
     *
     * @return
     */
    @GET("member/app/member/getAutoAuthVcodeImg")
    Observable<ResponseBody> getAutoAuthVcodeImg(@Query("member_id") String memberId);

    /**
     * 修改密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/updatePassword")
    Observable<String> updatePassword(@Field("password") String password,
                                      @Field("newPassword") String newPassword);

    /**
     * 获取主体信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/subjectInfo")
    Observable<SoonUserInfoBean> subjectInfo(@Field("id") String id);

    /**
     * 删除总分关系变更
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/delChangeSunRelation")
    Observable<String> delChangeSunRelation(@Field("id") int id);

    /**
     * 更换主体关系
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/relationCompany")
    Observable<String> relationCompany(@Field("relation_id") int relation_id);

    /**
     * 隐藏主体
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/hiddenCompany")
    Observable<String> hiddenCompany(@Field("id") String id);

    /**
     * 获取所有的主体数量
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/member/subjectCompanyList")
    Observable<List<UserAllNumberBean>> getAllUserNumber(@Field("type") int type);

    /**
     * 下单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/payOrder/placeOrder")
    Observable<PlaceOrderBean> placeOrder(@FieldMap Map<String, Object> params);

    /**
     * 获取认证提示
     *
     * @return
     */
    @GET("member/app/member/idauthTips")
    Observable<ResponseBody> getAuthTips();

    /**
     * This is the only path here without the member/app prefix. It resolves relative to the base
     * URL's path, which Retrofit requires to end in "/", and it takes no parameters. The declared
     * File result works only if a converter registered on the Retrofit instance can turn a
     * response body into a File. Without one, Retrofit throws IllegalArgumentException the first
     * time this method is called, when it builds the method's handler.
     */
    @GET("weituoshu.png")
    Observable<File> getWeituoShu();

    /**
     * 注销
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/user/logOff")
    Observable<String> AccountCancellation(@Field("id") String id);

    /**
     * 图形验证码
     *
     * @return
     */
    @GET("member/app/member/autoAuthVcode")
    Observable<ImageCodeBean> getImageCode(@Query("r") double r, @Query("member_id") String member_id);


    /**
     * 群消息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/chatGroupMessage/list")
    Observable<GroupMessageBean> getChatGroupMessage(@Field("page") int page);

    /**
     * 处理群消息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/chatGroupMessage/handle")
    Observable<String> handleGroupMessage(@Field("id") String id, @Field("status") String status);

    /**
     * 创建群组
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/chatGroup/create")
    Observable<String> createChatGroup(@Field("name") String name,
                                       @Field("icon") String icon);

    /**
     * 删除群组
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/chatGroup/remove")
    Observable<String> removeChatGroup(@Field("tencentCode") String tencentCode);

    /**
     * 添加群成员
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/app/chatGroup/teamAdd")
    Observable<String> addMember2Team(@Field("tencentCode") String tencentCode, @Field("mid") String mid);
}
