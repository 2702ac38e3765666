/*
 * Stand-in for the OpenVPN service library (de.blinkt.openvpn), which no registry serves; a tunnel
 * can't run here. It keeps the loaded profile and account and reports states through BindUtils:
 * connectVpn gives CONNECTING, then CONNECTED when a config with a remote host and an account are
 * loaded, else AUTH_FAILED; stopVpn gives DISCONNECTED. No network traffic is made.
 */
package de.blinkt.openvpn.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import de.blinkt.openvpn.BindUtils;

public abstract class VPNActivity extends AppCompatActivity {
    private Profile mProfile;
    private String mAccount = "";

    public static class Profile {
        public String mName;
        final String mRemote;

        Profile(String remote) {
            mRemote = remote;
        }
    }

    public abstract Intent getJumpIntent();

    public void loadVpnProfile(String config) {
        String remote = "";
        for (String line : config.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length > 1 && words[0].equals("remote")) remote = words[1];
        }
        mProfile = new Profile(remote);
    }

    public Profile getVpnProfile() {
        return mProfile;
    }

    public void setAccountAndPassword(String account, String password) {
        mAccount = account;
    }

    public void connectVpn() {
        BindUtils.post(new StatusInfo("CONNECTING"));
        boolean ready = mProfile != null && !mProfile.mRemote.isEmpty() && !mAccount.isEmpty();
        BindUtils.post(new StatusInfo(ready ? "CONNECTED" : "AUTH_FAILED"));
    }

    public void stopVpn() {
        BindUtils.post(new StatusInfo("DISCONNECTED"));
    }
}
