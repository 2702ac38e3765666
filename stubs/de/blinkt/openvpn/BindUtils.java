/*
 * Part of the OpenVPN service stand-in (see base/VPNActivity): keeps the bound objects and hands
 * each reported status to their @BindStatus methods.
 */
package de.blinkt.openvpn;

import de.blinkt.openvpn.base.StatusInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BindUtils {
    private static final List<Object> sBound = new ArrayList<>();

    public static void bind(Object target) {
        sBound.add(target);
    }

    public static void unBind(Object target) {
        sBound.remove(target);
    }

    public static void post(StatusInfo statusInfo) {
        for (Object target : new ArrayList<>(sBound)) {
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(BindStatus.class)) {
                    try {
                        method.invoke(target, statusInfo);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
