package com.app.juzhenip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import com.sun.net.httpserver.HttpServer;

/** Runs the app as Android does: from SplashActivity, each started activity created and shown, against the account API replacement. */
class App {
    static final String ACCOUNT = "demo@juzhenip.example";
    static final String PASSWORD = "demo123";
    private static HttpServer api;

    /** Starts the API replacement once for this JVM on a free port and points juzhenip.api at it. */
    private static void startApi() {
        if (System.getProperty("juzhenip.api") == null) {
            try {
                api = ApiServer.start(0);
                System.setProperty("juzhenip.api", "http://127.0.0.1:" + api.getAddress().getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Runs the steps while the API's address answers every request with the page, as a captive portal does, then starts the API replacement there again. */
    static void whileApiAnswers(String page, Runnable steps) throws IOException {
        startApi();
        int port = api.getAddress().getPort();
        api.stop(0);
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        portal.createContext("/", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        portal.start();
        try {
            steps.run();
        } finally {
            portal.stop(0);
            api = ApiServer.start(port);
        }
    }

    /** Launches SplashActivity, the API replacement started first, and gives the screen that it opens. */
    static Activity start() {
        startApi();
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The activity that {@code from} started last, created and shown. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills in the login screen that a start shows and presses its login button. */
    static Activity submitLogin(String password) {
        Activity login = start();
        ((TextView) login.findViewById(R.id.edit_email)).setText(ACCOUNT);
        ((TextView) login.findViewById(R.id.edit_passwd)).setText(password);
        login.findViewById(R.id.login_layout).performClick();
        return login;
    }

    /** Logs in with the account's password and gives the main screen that follows. */
    static MainActivity login() {
        Activity login = submitLogin(PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivity) follow(login);
    }

    /** Runs the main looper until the condition holds, as the app's HTTP answers arrive. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }

    /** Lets the app's pending requests answer. */
    static void settle() {
        for (int i = 0; i < 25; i++) {
            idle(20);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("juzhenip", 0);
    }

    /** The texts that a screen shows, one line each. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            texts.append(text.length() > 0 || text.getHint() == null ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
