// Part of the NetEase IM SDK stand-in: profiles without the IM cloud. The stand-in knows each user by
// the account alone, which also stands as the name.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Makes each profile from its account alone, with the account also as its name and most other
 * fields null, unlike the NetEase IM SDK, which fetches profiles stored on its cloud.
 */
final class LocalUserService implements UserService {

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            infos.add(new LocalUserInfo(account));
        }
        return LocalFuture.success(infos);
    }

    private static final class LocalUserInfo implements NimUserInfo {
        private final String account;

        LocalUserInfo(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return account;
        }

        @Override
        public String getAvatar() {
            return null;
        }

        @Override
        public String getSignature() {
            return null;
        }

        @Override
        public String getEmail() {
            return null;
        }

        @Override
        public String getBirthday() {
            return null;
        }

        @Override
        public String getMobile() {
            return null;
        }

        @Override
        public GenderEnum getGenderEnum() {
            return GenderEnum.UNKNOWN;
        }

        @Override
        public String getExtension() {
            return null;
        }

        @Override
        public Map<String, Object> getExtensionMap() {
            return null;
        }
    }
}
