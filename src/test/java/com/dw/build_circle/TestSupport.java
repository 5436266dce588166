package com.dw.build_circle;

import android.os.Looper;

import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.server.ReplacementServer;
import com.ixvirel.http.ServiceFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: users made on the replacement server, and waiting for its answers. */
public final class TestSupport {

    private static final Random random = new Random();

    private TestSupport() {
    }

    public static ReplacementServer server() {
        try {
            return ReplacementServer.shared();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A mobile number no user has yet. */
    public static String newMobile() {
        return "139" + (10000000 + random.nextInt(90000000));
    }

    /** Registers a user with password "secret1" through the server's API, as the register screen does. */
    public static String register() {
        String mobile = newMobile();
        FactoryInters api = ServiceFactory.createService(FactoryInters.class);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("mobile", mobile);
        api.verifyCode(params).toBlocking().first();
        params.clear();
        params.put("mobile", mobile);
        params.put("code", server().store().latestCode(mobile, 1).code);
        params.put("password", "secret1");
        api.register(params).toBlocking().first();
        return mobile;
    }

    /** Registers a user and logs the app in as him, as the login screen does after a login. */
    public static LoginBean loginNewUser() {
        String mobile = register();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", "secret1");
        LoginBean user = ServiceFactory.createService(FactoryInters.class).login(params).toBlocking().first();
        LoginManager.getInstance().setLogin(user);
        return user;
    }

    /** Runs the main looper until done holds; fails after 10 seconds. */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
