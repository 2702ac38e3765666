/*
 * Checks that mixed Chinese and Latin text survives a round trip, and that a wrong key or
 * non-Base64 input gives an empty string instead of an exception.
 */
package com.app.juzhenip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.app.juzhenip.utils.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {
    @Test
    public void roundTripAndUnreadableText() {
        String secret = AESUtil.encrypt("juzhenip", "密码pw");
        assertNotEquals("密码pw", secret);
        assertEquals("密码pw", AESUtil.decrypt("juzhenip", secret));
        // The derived key differs, so GCM's tag check fails.
        assertEquals("", AESUtil.decrypt("other key", secret));
        assertEquals("", AESUtil.decrypt("juzhenip", "not base64!"));
    }
}
