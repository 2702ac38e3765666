/* Part of the OpenVPN service stand-in (see base/VPNActivity): marks a method that receives a StatusInfo. */
package de.blinkt.openvpn;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindStatus {
}
