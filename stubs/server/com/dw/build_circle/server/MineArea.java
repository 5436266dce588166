package com.dw.build_circle.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: the user's own data and account (profile
 * fields and address, password change, account cancellation), advertising requests, and the app
 * versions for the update check (seeded with the installed one; stub/admin/version publishes more).
 */
class MineArea {

    private final Store store;
    /** Published versions, the newest last. */
    private final List<Map<String, Object>> versions = new ArrayList<>();

    MineArea(Store store) {
        this.store = store;
        versions.add(version(1, "1.0.0", "https://app.example/download/build_circle-1.0.0.apk", "筑圈首个版本", false));
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/member/saveInfo", this::saveInfo);
        routes.put("member/app/member/updatePassword", this::updatePassword);
        routes.put("member/app/user/logOff", this::logOff);
        routes.put("member/app/member/advertApply", this::advertApply);
        routes.put("member/app/version/versionList", call -> versions.get(versions.size() - 1));
        routes.put("stub/admin/version", this::publishVersion);
    }

    /** Updates only the fields sent; an address comes as its three ids, "null" or "" for none. */
    private Object saveInfo(Call call) {
        Store.User user = call.user();
        if (call.has("nickname")) {
            String nickname = call.param("nickname").trim();
            if (nickname.isEmpty() || nickname.length() > 20) {
                throw ReplacementServer.Refusal.bad("昵称须为1-20个字");
            }
            user.nickname = nickname;
        }
        if (call.has("gender")) {
            if (!call.param("gender").matches("[123]")) {
                throw ReplacementServer.Refusal.bad("性别有误");
            }
            user.gender = call.param("gender");
        }
        if (call.has("age")) {
            if (!call.param("age").matches("\\d{1,2}")) {
                throw ReplacementServer.Refusal.bad("年龄有误");
            }
            user.age = Integer.parseInt(call.param("age"));
        }
        if (call.has("portrait")) {
            user.portrait = call.param("portrait");
        }
        if (call.has("description")) {
            user.description = call.param("description");
        }
        if (call.has("workExperience")) {
            user.workExperience = call.param("workExperience");
        }
        if (call.has("provinceId") || call.has("cityId") || call.has("countyId")) {
            String[] ids = {optionalId(call.param("provinceId")), optionalId(call.param("cityId")),
                    optionalId(call.param("countyId"))};
            for (String id : ids) {
                if (!id.isEmpty() && ReferenceArea.regionName(id).isEmpty()) {
                    throw ReplacementServer.Refusal.bad("地区有误");
                }
            }
            user.provinceId = ids[0];
            user.cityId = ids[1];
            user.countyId = ids[2];
        }
        return "保存成功";
    }

    private Object updatePassword(Call call) {
        Store.User user = call.user();
        if (!user.passwordIs(call.param("password"))) {
            throw ReplacementServer.Refusal.bad("原密码错误");
        }
        if (call.param("newPassword").length() < 6) {
            throw ReplacementServer.Refusal.bad("密码不能少于6位");
        }
        user.setPassword(call.param("newPassword"));
        return "密码修改成功";
    }

    /** Removes the account: its mobile is free again, and its sessions end. */
    private Object logOff(Call call) {
        Store.User user = call.user();
        if (!user.id.equals(call.param("id"))) {
            throw ReplacementServer.Refusal.bad("只能注销自己的账号");
        }
        store.revokeTokens(user);
        store.users.remove(user.id);
        return "账号已注销";
    }

    private Object advertApply(Call call) {
        Store.User user = call.user();
        String username = call.param("username").trim();
        String mobile = call.param("mobile").trim();
        String remarks = call.param("remarks").trim();
        if (username.isEmpty() || mobile.isEmpty() || remarks.isEmpty()) {
            throw ReplacementServer.Refusal.bad("请填写完整的申请信息");
        }
        if (remarks.length() > 300) {
            throw ReplacementServer.Refusal.bad("申请内容不能超过300字");
        }
        store.submissions.advertApplies.add(new Submissions.AdvertApply(store.nextId(), user.id, username, mobile, remarks));
        store.messages.send(user.id, "广告申请已提交", "您的广告申请已提交，我们会尽快与您联系。");
        return "提交成功，我们会尽快与您联系";
    }

    /** The admin side: publishes a newer version {versionCode, versionName, downloadUrl, content, isForce}. */
    private Object publishVersion(Call call) {
        int code;
        try {
            code = Integer.parseInt(call.param("versionCode"));
        } catch (NumberFormatException e) {
            throw ReplacementServer.Refusal.bad("versionCode must be a number");
        }
        if (code <= (int) versions.get(versions.size() - 1).get("versionCode")) {
            throw ReplacementServer.Refusal.bad("versionCode must be newer than the latest");
        }
        versions.add(version(code, call.param("versionName"), call.param("downloadUrl"), call.param("content"),
                Boolean.parseBoolean(call.param("isForce"))));
        return "published";
    }

    private static Map<String, Object> version(int code, String name, String url, String content, boolean force) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionCode", code);
        version.put("versionName", name);
        version.put("downloadUrl", url);
        version.put("content", content);
        version.put("isForce", force);
        return version;
    }

    /** "", "null" and "-1" stand for no id. */
    static String optionalId(String id) {
        return id.isEmpty() || "null".equals(id) || "-1".equals(id) ? "" : id;
    }
}
