package com.dw.build_circle.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: its state, in memory. The areas add their
 * entities here.
 */
public class Store {

    static final long MINUTE = 60_000L;
    static final long DAY = 24 * 60 * MINUTE;

    public static class User {
        public final String id;
        public String mobile;
        String salt;
        String passwordHash;
        public String nickname;
        public String portrait = "";
        /** "1" secret, "2" male, "3" female. */
        public String gender = "1";
        public int age;
        public String description = "";
        public String workExperience = "";
        public String provinceId = "";
        public String cityId = "";
        public String countyId = "";
        public boolean isMember;
        public String memberExpire = "";
        public String unionId = "";
        public String openId = "";
        public String imToken;
        public final long createdAt = System.currentTimeMillis();

        User(String id) {
            this.id = id;
        }

        public boolean passwordIs(String password) {
            return passwordHash != null && passwordHash.equals(hash(salt, password));
        }

        public void setPassword(String password) {
            salt = randomHex(8);
            passwordHash = hash(salt, password);
        }
    }

    public static class Token {
        public final String token;
        public final String userId;
        public final long expiresAt;
        public boolean revoked;

        Token(String token, String userId, long expiresAt) {
            this.token = token;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** A verification code "sent" by SMS; type 1 register, 2 forgot password, 5 SMS login. */
    public static class SmsCode {
        public final String mobile;
        public final int type;
        public final String code;
        public final long createdAt = System.currentTimeMillis();
        public final long expiresAt = createdAt + 10 * MINUTE;
        public boolean used;

        SmsCode(String mobile, int type, String code) {
            this.mobile = mobile;
            this.type = type;
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final List<SmsCode> smsCodes = new ArrayList<>();
    /** The system messages sent to users (any area sends one). */
    public final Messages messages = new Messages(this);
    /** The items users collected, each as "userId:type:relatedId" (CollectArea). */
    public final java.util.Set<String> collects = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Questions, answers, reports and advertising requests users submitted. */
    public final Submissions submissions = new Submissions();
    /** The project demands and services (ProjectArea). */
    public final Listings listings = new Listings();
    private long lastId;

    /** The next id; every entity draws from the one sequence. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public synchronized User newUser(String mobile) {
        User user = new User(nextId());
        user.mobile = mobile;
        user.imToken = randomHex(16);
        users.put(user.id, user);
        return user;
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** WeChat union ids that tried to sign in before any account had them. */
    public final java.util.Set<String> unboundUnionIds = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    public synchronized User userByUnionId(String unionId) {
        for (User user : users.values()) {
            if (!unionId.isEmpty() && unionId.equals(user.unionId)) {
                return user;
            }
        }
        return null;
    }

    /** A new session token for the user, valid 30 days. */
    public synchronized String issueToken(User user) {
        Token token = new Token(randomHex(16), user.id, System.currentTimeMillis() + 30 * DAY);
        tokens.put(token.token, token);
        return token.token;
    }

    /** The user of a valid token, or null. */
    public synchronized User userByToken(String token) {
        Token found = token == null ? null : tokens.get(token);
        if (found == null || found.revoked || found.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return users.get(found.userId);
    }

    public synchronized void revokeTokens(User user) {
        for (Token token : tokens.values()) {
            if (token.userId.equals(user.id)) {
                token.revoked = true;
            }
        }
    }

    public synchronized SmsCode newCode(String mobile, int type) {
        SmsCode code = new SmsCode(mobile, type, String.format("%06d", RANDOM.nextInt(1_000_000)));
        smsCodes.add(code);
        return code;
    }

    /** The newest code made for the mobile and type, or null: what the phone would receive. */
    public synchronized SmsCode latestCode(String mobile, int type) {
        for (int i = smsCodes.size() - 1; i >= 0; i--) {
            SmsCode code = smsCodes.get(i);
            if (code.mobile.equals(mobile) && code.type == type) {
                return code;
            }
        }
        return null;
    }

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] sum = digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sum) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
