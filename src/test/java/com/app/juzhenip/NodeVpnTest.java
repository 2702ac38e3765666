/*
 * Exercises nodes and the VPN connection after login: the node list cached in preferences, a node
 * picked in NodeActivity and passed back as an activity result, a connect refused when no node is
 * chosen, and the status text and button colour through connect and disconnect. Colours are
 * compared as the solid colours of GradientDrawable backgrounds, not as resource ids. Status
 * changes are caught by running main-looper tasks one at a time, so intermediate states can be
 * seen.
 */
package com.app.juzhenip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NodeVpnTest {
    @Test
    public void nodeListIsStored() {
        App.login();
        // The stored JSON is matched as raw text, so any change in how it is serialised, such as
        // added spaces, breaks this check.
        App.waitFor(() -> App.prefs().getString("nodejson", "").contains("\"host\":\"hk1.vpn.example\""));
    }

    @Test
    public void tappedNodeIsShownAndKept() {
        MainActivity main = App.login();
        App.waitFor(() -> App.prefs().contains("nodejson"));
        assertEquals("选择节点", App.text(main, R.id.text_nodename));
        main.findViewById(R.id.text_nodename).performClick();
        // Robolectric records the request for a result without running it, so the test builds
        // NodeActivity from that intent itself.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        NodeActivity nodes = Robolectric.buildActivity(NodeActivity.class, request).setup().get();
        ExpandableListView list = nodes.findViewById(R.id.expand_lv);
        list.expandGroup(1);
        // Lets the list lay out the rows that expanding added before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // App.texts gives one line per visible TextView: the two group rows and then the one child
        // row of the expanded group.
        assertEquals("亚洲\n美洲\n美国1 US\n", App.texts(list));
        // Index 2 is the first row after the two group rows; tapping it finishes NodeActivity with
        // that node as its result.
        list.getChildAt(2).performClick();
        assertTrue(nodes.isFinishing());
        // The result is handed to the main screen by hand, using NodeActivity's recorded result
        // code and intent.
        shadowOf(main).receiveResult(request, shadowOf(nodes).getResultCode(), shadowOf(nodes).getResultIntent());
        assertEquals("美国1", App.text(main, R.id.text_nodename));
        assertEquals("us1.vpn.example", App.prefs().getString("nodehost", ""));
        assertEquals("美国1", App.text(App.start(), R.id.text_nodename));
    }

    /**
     * Both helpers cast to GradientDrawable, so a background of any other drawable type throws
     * ClassCastException.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int color(Activity activity, int drawable) {
        return ((GradientDrawable) activity.getResources().getDrawable(drawable)).getColor().getDefaultColor();
    }

    @Test
    public void connectWithoutNodeAsksForOne() {
        MainActivity main = App.login();
        App.settle();
        main.clickConnect(null);
        App.settle();
        assertEquals("请选择一个节点连接", ShadowToast.getTextOfLatestToast());
        // Without a chosen node no VPN profile is created.
        assertNull(main.getVpnProfile());
    }

    /** Runs the main looper's tasks one by one until the status text changes. */
    private static String nextStatus(Activity main) {
        String before = App.text(main, R.id.textStatus);
        // At most 20 tasks are run; if the status never changes, the old text is returned and the
        // caller's assertEquals fails.
        for (int i = 0; i < 20 && App.text(main, R.id.textStatus).equals(before); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return App.text(main, R.id.textStatus);
    }

    @Test
    public void connectThenDisconnect() {
        // A node saved before login plays the part of one picked earlier, so connect has a host.
        App.prefs().edit().putString("nodehost", "hk1.vpn.example").putString("nodename", "香港1").commit();
        MainActivity main = App.login();
        App.settle();
        View button = main.findViewById(R.id.btn_connect);
        assertEquals(color(main, R.drawable.btn_circle), color(button));
        main.clickConnect(button);
        // The profile exists right after the click, before any looper task runs.
        assertEquals("vpn", main.getVpnProfile().mName);
        // Stepping one task at a time reveals the connecting state, which a full idle would pass
        // straight over.
        assertEquals("状态:连接中...", nextStatus(main));
        assertEquals(color(main, R.drawable.btn_cricle_3), color(button));
        assertEquals("状态:连接成功", nextStatus(main));
        assertEquals(color(main, R.drawable.btn_cricle_2), color(button));

        main.clickConnect(button);
        // Disconnecting reaches its final state within one idle, so no step-by-step run is needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("状态:已断开", App.text(main, R.id.textStatus));
        assertEquals(color(main, R.drawable.btn_circle), color(button));
    }
}
