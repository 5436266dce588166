/*
 * Drives LoginCollection.Presenter against the shared replacement server, with a recording Screen
 * attached as its view, and checks what reaches that view for register, password login, SMS login,
 * password reset and failed requests. Each test registers this instance's random mobile by asking
 * for a code, reading that code back from the server's store and submitting it, so no fixed
 * account is needed. Replies arrive asynchronously, so every step waits with TestSupport.await
 * until the Screen field it polls changes. Flags such as codeSent must be reset before a second
 * wait on them, or that wait would pass at once.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.server.ReplacementServer;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import retrofit2.http.POST;
import rx.Observable;

import static com.dw.build_circle.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Login and the network layer under it (ServiceFactory, the interceptors, the converter,
 * RxSubscriber) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCollectionTest {

    /** An endpoint of the test's own whose reply carries no data. */
    interface EmptyApi {
        /**
         * Both methods post to one path, so the single route the test registers answers both, and
         * an object type and a String type can be compared on the same empty reply.
         */
        @POST("member/app/test/empty")
        Observable<LoginBean> bean();

        @POST("member/app/test/empty")
        Observable<String> text();
    }

    /**
     * Set in setUp from ReplacementServer.shared(), so every test talks to the same server and the
     * same store.
     */
    private ReplacementServer server;
    private final Screen screen = new Screen();
    private final LoginCollection.Presenter presenter = new LoginCollection.Presenter();
    /**
     * The eight-digit suffix runs from 10000000 to 99999999, which makes a clash with users that
     * earlier tests registered on the shared server unlikely; a clash would make registration
     * fail.
     */
    private final String mobile = "139" + (10000000 + new Random().nextInt(90000000));

    @Before
    public void setUp() throws Exception {
        // JUnit builds a new instance for each test, so the presenter and Screen start empty every
        // time and all presenter callbacks land in this instance's Screen.
        server = ReplacementServer.shared();
        presenter.attach(screen);
    }

    @Test
    public void loginGivesTheUserWithATokenAndAWrongPasswordTheServersMessage() {
        register("secret1");

        // The wrong password comes first: the server's code 1004 must reach requestException as an
        // ApiException whose message and getMessage() both carry the server's text, and no user
        // may be set.
        presenter.login(mobile, "wrong1");
        await(() -> screen.error != null);
        assertEquals(1004, screen.error.code);
        assertEquals("账号或密码错误", screen.error.message);
        assertEquals("账号或密码错误", screen.error.getMessage());
        assertNull(screen.user);

        // With the right password, the returned token must be one that the server's store maps
        // back to this mobile.
        presenter.login(mobile, "secret1");
        await(() -> screen.user != null);
        assertEquals(mobile, screen.user.getMobile());
        assertEquals(mobile, server.store().userByToken(screen.user.getToken()).mobile);

        // Cleared so that the next wait is for the SMS login's user, not the password login's. The
        // type-5 code read from the store is the one smslogin must accept.
        screen.user = null;
        presenter.verifyCode(5, mobile);
        await(() -> screen.codeSent);
        presenter.smslogin(mobile, server.store().latestCode(mobile, 5).code);
        await(() -> screen.user != null);
        assertEquals(mobile, server.store().userByToken(screen.user.getToken()).mobile);
    }

    @Test
    public void requestsCarryTheLoginsTokenAndAnUnknownTokenIs1005() {
        register("secret1");
        // Before this test logs in, the request carries no token the server knows, so memberIndex
        // fails with 1005.
        assertEquals(1005, memberIndexFails().code);

        presenter.login(mobile, "secret1");
        await(() -> screen.user != null);
        // The test stores the user in LoginManager itself before calling memberIndex, so that
        // call's token comes from LoginManager.
        LoginManager.getInstance().setLogin(screen.user);
        // A one-element array, because the anonymous subscriber can only write through an
        // effectively final holder.
        LoginBean[] me = new LoginBean[1];
        ServiceFactory.createService(FactoryInters.class).memberIndex()
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<LoginBean>(screen) {
                    @Override
                    public void onNext(LoginBean bean) {
                        me[0] = bean;
                    }
                });
        await(() -> me[0] != null);
        assertEquals(mobile, me[0].getMobile());

        // A password reset ends the sessions: the stored token is no longer known.
        presenter.verifyCode(2, mobile);
        // register() set codeSent back to false, so this wait really waits for the type-2 code.
        await(() -> screen.codeSent);
        // forgotPassword takes the type-2 code from the store and a new password.
        presenter.forgotPassword(mobile, server.store().latestCode(mobile, 2).code, "secret2");
        await(() -> screen.passwordReset);
        // The token that LoginManager still holds from the earlier login is now refused with 1005.
        assertEquals(1005, memberIndexFails().code);
    }

    @Test
    public void aReplyWithoutDataGivesNull() {
        // The handler returns null, so the server's reply on this path carries no data.
        server.route("member/app/test/empty", call -> null);
        EmptyApi api = ServiceFactory.createService(EmptyApi.class);
        // One flag and one slot per subscriber. The slots start as "", so assertNull can only pass
        // if onNext really delivered null.
        boolean[] done = new boolean[2];
        Object[] got = {"", ""};
        api.bean().compose(DefaultTransformer.getInstance()).subscribe(new RxSubscriber<LoginBean>(screen) {
            @Override
            public void onNext(LoginBean bean) {
                got[0] = bean;
                done[0] = true;
            }
        });
        api.text().compose(DefaultTransformer.getInstance()).subscribe(new RxSubscriber<String>(screen) {
            @Override
            public void onNext(String text) {
                got[1] = text;
                done[1] = true;
            }
        });
        // Both subscribers must reach onNext. An error instead would leave its flag false, and the
        // wait would time out.
        await(() -> done[0] && done[1]);
        assertNull(got[0]);
        assertNull(got[1]);
        // No error reached the screen, so the empty reply was not turned into a failure.
        assertNull(screen.error);
    }

    /**
     * Asks for a type-1 code, waits for the success message, then submits the code from the store
     * with the given password and waits for registerSuccess.
     */
    private void register(String password) {
        presenter.verifyCode(1, mobile);
        await(() -> screen.codeSent);
        assertEquals("验证码已发送", screen.success);
        // Reset so that a later wait on codeSent, as in the reset flow, does not pass on this
        // first code.
        screen.codeSent = false;
        presenter.register(mobile, server.store().latestCode(mobile, 1).code, password);
        await(() -> screen.registered);
    }

    /**
     * Calls memberIndex with whatever token LoginManager holds and returns the ApiException handed
     * to the screen. onNext fails the test, because a user there means the token was accepted.
     * error is cleared first, so the wait sees only this call's error.
     */
    private ApiException memberIndexFails() {
        screen.error = null;
        ServiceFactory.createService(FactoryInters.class).memberIndex()
                .compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<LoginBean>(screen) {
                    @Override
                    public void onNext(LoginBean bean) {
                        fail("no user without a valid token");
                    }
                });
        await(() -> screen.error != null);
        // After the failure, the screen must not be left in its loading state.
        assertFalse(screen.loading);
        return screen.error;
    }

    /** The login screens' side of LoginCollection, recording what the presenter shows. */
    static class Screen implements LoginCollection.View {
        /**
         * Each field is written only by its callback below and read by the tests' waits. The tests
         * clear user, error and codeSent themselves between steps.
         */
        LoginBean user;
        ApiException error;
        String success;
        boolean codeSent, registered, passwordReset, loading;

        @Override
        public void getVerifyCodeSuccess() {
            codeSent = true;
        }

        @Override
        public void registerSuccess() {
            registered = true;
        }

        @Override
        public void loginSuccess(LoginBean user) {
            this.user = user;
        }

        @Override
        public void forgotPasswordSuccess() {
            passwordReset = true;
        }

        @Override
        public void showLoading() {
            loading = true;
        }

        @Override
        public void hideLoading() {
            loading = false;
        }

        /**
         * These message callbacks record nothing, so showSuccessMessage is the only message the
         * tests can check.
         */
        @Override
        public void showMessage(String message) {
        }

        @Override
        public void showErrorMessage(String message) {
        }

        @Override
        public void showWarningMessage(String message) {
        }

        @Override
        public void showSuccessMessage(String message) {
            success = message;
        }

        /**
         * Failures reach the tests only through this callback; memberIndexFails and the login test
         * both read error from here.
         */
        @Override
        public void requestException(ApiException e) {
            error = e;
        }
    }
}
