package com.app.juzhenip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** README's start: the app launched from SplashActivity under Robolectric; prints the screen that shows and its texts. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        Activity screen = App.start();
        App.settle();
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = App.follow(screen);
            App.settle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + App.texts(screen.getWindow().getDecorView()));
    }
}
