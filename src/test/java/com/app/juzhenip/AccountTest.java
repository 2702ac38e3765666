/*
 * Drives login, saved sessions, logout, the drawer and the back key through the whole app, as App
 * runs it against the local API server. Every test starts at SplashActivity and follows each
 * started intent the way Android would. Answers arrive asynchronously, so the tests wait with
 * App.waitFor or App.settle, which pump the main looper. Two tests swap the API for a server that
 * answers every path with one fixed page that is not from the API, and check that the app neither
 * logs in nor loses its saved state.
 */
package com.app.juzhenip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;

import com.app.juzhenip.utils.AESUtil;
import com.app.juzhenip.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void loginOpensMainScreen() {
        MainActivity main = App.login();
        assertEquals("用户名:" + App.ACCOUNT, App.text(main, R.id.textEmail));
        assertEquals("版本:1.0.2", App.text(main, R.id.textVersion));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // For a wrong password the local server answers errcode 2 with this message, and the app
        // is expected to toast it as it stands.
        Activity login = App.submitLogin("wrong");
        App.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The button label goes back to its idle text only after the answer is handled, so the
        // test waits for it instead of asserting at once.
        App.waitFor(() -> App.text(login, R.id.login_text).equals("登录"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * One page is not JSON at all and the other is JSON without any of the API's fields, so the
     * app's handling fails in two different ways.
     */
    private static final String[] PAGES_NOT_FROM_API = {"<html><body>502 Bad Gateway</body></html>", "{}"};

    @Test
    public void pageNotFromApiFailsLoginAndAllowsRetry() throws IOException {
        for (String page : PAGES_NOT_FROM_API) {
            ShadowToast.reset();
            // The previous round ended logged in, so without this the next start would skip the
            // login screen.
            App.prefs().edit().clear().commit();
            // A one-element array carries the activity out of the lambda, whose captured locals
            // must be effectively final.
            Activity[] login = new Activity[1];
            App.whileApiAnswers(page, () -> {
                login[0] = App.submitLogin(App.PASSWORD);
                App.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals("登录", App.text(login[0], R.id.login_text));
                assertNull(shadowOf(login[0]).getNextStartedActivity());
            });
            // whileApiAnswers has restarted the API on the same port, so a second press must now
            // log in, which shows the failure left the screen usable.
            login[0].findViewById(R.id.login_layout).performClick();
            App.waitFor(() -> shadowOf(login[0]).peekNextStartedActivity() != null);
            assertTrue(App.follow(login[0]) instanceof MainActivity);
        }
    }

    @Test
    public void savedLoginStartsOnMainScreen() {
        App.login();
        // The saved password must not decrypt with the preferences file name as key;
        // refusedSessionReturnsToLogin shows it is stored under MyApplication's AES key.
        assertEquals("", AESUtil.decrypt(Common.SP_FILE_NAME, App.prefs().getString("password", "")));
        // Emptying the in-memory password makes the next start restore it from preferences, which
        // the later assertion checks.
        MyApplication.getInstance().setPassword("");
        Activity next = App.start();
        // Gives the session check time to answer; if no screen is started after it, the saved
        // session was accepted.
        App.settle();
        assertTrue(next instanceof MainActivity);
        assertEquals(App.PASSWORD, MyApplication.getInstance().getPassword());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void pageNotFromApiKeepsSessionAndNodeList() throws IOException {
        App.login();
        // The node list is fetched after login, so its cached copy has to exist before the pages
        // are swapped in.
        App.waitFor(() -> App.prefs().contains("nodejson"));
        String nodes = App.prefs().getString("nodejson", null);
        for (String page : PAGES_NOT_FROM_API) {
            App.whileApiAnswers(page, () -> {
                Activity main = App.start();
                App.settle();
                assertTrue(main instanceof MainActivity);
                assertNull(shadowOf(main).getNextStartedActivity());
            });
        }
        // Answers that cannot be used must leave the cached node list untouched.
        assertEquals(nodes, App.prefs().getString("nodejson", null));
    }

    @Test
    public void refusedSessionReturnsToLogin() {
        // userpwCheck answers errcode 3 for a token the server never issued, even though the user
        // and password match.
        App.prefs().edit().putString("username", App.ACCOUNT)
                .putString("password", AESUtil.encrypt(MyApplication.getInstance().getAesKey(), App.PASSWORD))
                .putString("token", "not-issued").commit();
        Activity main = App.start();
        App.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(App.follow(main) instanceof LoginActivity);
        // Both values are overwritten with empty strings rather than removed, since a removed key
        // would return the null default.
        assertEquals("", App.prefs().getString("password", null));
        assertEquals("", App.prefs().getString("token", null));
    }

    @Test
    public void menuOpensAndClosesDrawer() {
        MainActivity main = App.login();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.clickMenu(null);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        main.clickMenu(null);
        settle(drawer);
        // isDrawerVisible is stricter than !isDrawerOpen: a drawer still partly on screen fails
        // it.
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
    }

    // The drawer slides by computeScroll, which no draw pass calls under Robolectric.
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms move the looper clock 1.6 s, with a scroll step before each advance.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void logoutOpensLoginAndForgetsPassword() {
        MainActivity main = App.login();
        main.clickLogout(null);
        assertTrue(App.follow(main) instanceof LoginActivity);
        // A fresh start shows login, so logout also dropped the saved session.
        assertTrue(App.start() instanceof LoginActivity);
    }

    @Test
    public void backKeyGoesHome() {
        MainActivity main = App.login();
        // The key is reported as handled, and an intent for the home screen is started in its
        // place.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
