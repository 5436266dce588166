package com.dw.build_circle.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Part of the replacement for the app's own server: users and sign-in (verification codes,
 * register, login by password or code, password reset, WeChat login, the user's own record).
 */
class UserArea {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final int REGISTER = 1;
    private static final int FORGOT_PASSWORD = 2;
    private static final int SMS_LOGIN = 5;

    private final Store store;

    UserArea(Store store) {
        this.store = store;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/mobile/verifyCode", this::verifyCode);
        routes.put("member/app/register/index", this::register);
        routes.put("member/app/login/index", this::login);
        routes.put("member/app/login/forgotPasswrod", this::forgotPassword);
        routes.put("member/app/login/wxLogin", this::wxLogin);
        routes.put("member/app/member/index", this::memberIndex);
    }

    private Object verifyCode(Call call) {
        String mobile = mobile(call);
        int type;
        try {
            type = Integer.parseInt(call.param("type"));
        } catch (NumberFormatException e) {
            throw ReplacementServer.Refusal.bad("验证码类型错误");
        }
        boolean registered = store.userByMobile(mobile) != null;
        if (type == REGISTER && registered) {
            throw ReplacementServer.Refusal.bad("该手机号已注册");
        }
        if ((type == FORGOT_PASSWORD || type == SMS_LOGIN) && !registered) {
            throw ReplacementServer.Refusal.bad("该手机号未注册");
        }
        Store.SmsCode last = store.latestCode(mobile, type);
        if (last != null && System.currentTimeMillis() - last.createdAt < Store.MINUTE) {
            throw ReplacementServer.Refusal.bad("请稍后再试");
        }
        Store.SmsCode code = store.newCode(mobile, type);
        // No SMS can be sent from here: the code goes to the log.
        System.out.println("[replacement server] SMS to " + mobile + ": " + code.code);
        return "验证码已发送";
    }

    private Object register(Call call) {
        String mobile = mobile(call);
        if (store.userByMobile(mobile) != null) {
            throw ReplacementServer.Refusal.bad("该手机号已注册");
        }
        String password = password(call);
        useCode(mobile, call.param("code"), REGISTER);
        Store.User user = store.newUser(mobile);
        user.setPassword(password);
        user.nickname = "筑圈用户" + mobile.substring(mobile.length() - 4);
        return "注册成功";
    }

    private Object login(Call call) {
        Store.User user = store.userByMobile(mobile(call));
        if (user == null) {
            throw ReplacementServer.Refusal.bad("账号不存在");
        }
        if (!call.param("code").isEmpty()) {
            useCode(user.mobile, call.param("code"), SMS_LOGIN);
        } else if (!user.passwordIs(call.param("password"))) {
            throw ReplacementServer.Refusal.bad("账号或密码错误");
        }
        return loginBean(user, store.issueToken(user));
    }

    private Object forgotPassword(Call call) {
        Store.User user = store.userByMobile(mobile(call));
        if (user == null) {
            throw ReplacementServer.Refusal.bad("该手机号未注册");
        }
        String password = password(call);
        useCode(user.mobile, call.param("code"), FORGOT_PASSWORD);
        user.setPassword(password);
        store.revokeTokens(user);
        return "密码已重置";
    }

    /**
     * WeChat sign-in. The WeChat code can't be exchanged here, so it stands for the union id when
     * none is sent. A known union id logs its user in; a logged-in caller binds it to himself;
     * otherwise a mobile with its SMS code (type 1 or 5) binds it to that user, as does a mobile
     * alone for a WeChat that tried to sign in unbound, when that user has no WeChat yet.
     */
    private Object wxLogin(Call call) {
        String mobile = call.param("mobile");
        String unionId = call.param("unionId", "unionid");
        if (unionId.isEmpty() && mobile.isEmpty()) {
            unionId = call.param("code");
        }
        if (unionId.isEmpty()) {
            throw ReplacementServer.Refusal.bad("微信授权失败");
        }
        Store.User bound = store.userByUnionId(unionId);
        Store.User current = call.userOrNull();
        if (current != null) {
            if (bound != null && bound != current) {
                throw ReplacementServer.Refusal.bad("该微信已绑定其他账号");
            }
            bind(current, unionId, call);
            return loginBean(current, call.token());
        }
        if (bound != null) {
            return loginBean(bound, store.issueToken(bound));
        }
        if (mobile.isEmpty()) {
            store.unboundUnionIds.add(unionId);
            throw ReplacementServer.Refusal.bad("该微信未绑定手机号");
        }
        Store.User user = store.userByMobile(mobile(call));
        if (user == null) {
            throw ReplacementServer.Refusal.bad("账号不存在");
        }
        if (!(user.unionId.isEmpty() && store.unboundUnionIds.remove(unionId))) {
            useCode(user.mobile, call.param("code"), SMS_LOGIN, REGISTER);
        }
        bind(user, unionId, call);
        return loginBean(user, store.issueToken(user));
    }

    private Object memberIndex(Call call) {
        return loginBean(call.user(), call.token());
    }

    private static void bind(Store.User user, String unionId, Call call) {
        user.unionId = unionId;
        user.openId = call.param("openId", "openid");
    }

    private static String mobile(Call call) {
        String mobile = call.param("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            throw ReplacementServer.Refusal.bad("手机号格式不正确");
        }
        return mobile;
    }

    private static String password(Call call) {
        String password = call.param("password");
        if (password.length() < 6) {
            throw ReplacementServer.Refusal.bad("密码不能少于6位");
        }
        return password;
    }

    /** Consumes the newest code of one of the types for the mobile, or refuses. */
    private void useCode(String mobile, String given, int... types) {
        for (int type : types) {
            Store.SmsCode code = store.latestCode(mobile, type);
            if (code != null && !code.used && code.code.equals(given)) {
                if (code.expiresAt < System.currentTimeMillis()) {
                    throw ReplacementServer.Refusal.bad("验证码已过期");
                }
                code.used = true;
                return;
            }
        }
        throw ReplacementServer.Refusal.bad("验证码错误");
    }

    /**
     * The user as the app's LoginBean, the address named from the
     * regions. Real-name and company values stand at "none" here: IdentityArea fills them in on
     * the way out.
     */
    static Map<String, Object> loginBean(Store.User user, String token) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", user.id);
        bean.put("token", token);
        bean.put("mobile", user.mobile);
        bean.put("imToken", user.imToken);
        bean.put("tencentCode", user.mobile);
        bean.put("nickname", user.nickname);
        bean.put("portrait", user.portrait);
        bean.put("gender", user.gender);
        bean.put("genderName", "2".equals(user.gender) ? "男" : "3".equals(user.gender) ? "女" : "保密");
        bean.put("age", user.age);
        bean.put("description", user.description);
        bean.put("workExperience", user.workExperience);
        bean.put("provinceId", user.provinceId);
        bean.put("cityId", user.cityId);
        bean.put("countyId", user.countyId);
        String province = ReferenceArea.regionName(user.provinceId);
        String city = ReferenceArea.regionName(user.cityId);
        String county = ReferenceArea.regionName(user.countyId);
        bean.put("provinceName", province);
        bean.put("cityName", city);
        bean.put("countyName", county);
        bean.put("addressAll", province.isEmpty() ? "" : province + "-" + (city.isEmpty() ? "全市" : city)
                + "-" + (county.isEmpty() ? "全区" : county));
        bean.put("isMember", user.isMember);
        bean.put("memberExpire", user.memberExpire);
        bean.put("type", 0);
        bean.put("is_auth", "0");
        bean.put("personal_auth", "0");
        bean.put("remarks", "");
        bean.put("realName", "");
        bean.put("idCardNo", "");
        bean.put("idCardImage", new ArrayList<String>());
        bean.put("identityCount", 0);
        bean.put("unionId", user.unionId);
        bean.put("companyIdentity", new ArrayList<Object>());
        bean.put("companyIdentity1", new ArrayList<Object>());
        return bean;
    }
}
