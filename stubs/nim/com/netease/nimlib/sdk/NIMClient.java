// Stand-in for the NetEase IM SDK's NIMClient (com.netease.nimlib.sdk), the IM cloud client. Nothing
// goes to the cloud: the services keep the signed-in account and the group chats in memory for this
// process, and no messages arrive.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    static {
        services.put(AuthService.class, new LocalAuthService());
        services.put(TeamService.class, new LocalTeamService());
        services.put(NosService.class, new LocalNosService());
        services.put(UserService.class, new LocalUserService());
    }

    /** The signed-in IM account, or null. */
    static String account;

    private NIMClient() {
    }

    /** Starts the client; a saved LoginInfo (or null) signs its account in again. */
    public static void init(Context context, LoginInfo loginInfo) {
        if (loginInfo != null) {
            account = loginInfo.getAccount();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        T found = (T) services.get(service);
        if (found == null) {
            throw new IllegalArgumentException("no such IM service: " + service.getName());
        }
        return found;
    }

    /** No messages arrive here, so there is nothing to announce: the setting changes nothing. */
    public static void toggleNotification(boolean on) {
    }

    /** No messages arrive here, so there is nothing to announce: the config changes nothing. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
