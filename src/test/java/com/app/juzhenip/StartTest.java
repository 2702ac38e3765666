/*
 * Checks the two entry points: with empty preferences the splash screen leads to login, and
 * ChangePasswordActivity can be built on its own with its title set.
 */
package com.app.juzhenip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startWithNoSavedAccountShowsLogin() {
        assertTrue(App.start() instanceof LoginActivity);
    }

    @Test
    public void changePasswordScreenOpens() {
        assertEquals("修改密码", Robolectric.buildActivity(ChangePasswordActivity.class).setup().get().getTitle().toString());
    }
}
