/* Part of the OpenVPN service stand-in (see VPNActivity): one state that the tunnel reports. */
package de.blinkt.openvpn.base;

public class StatusInfo {
    private final String mState;

    public StatusInfo(String state) {
        mState = state;
    }

    public String getState() {
        return mState;
    }
}
