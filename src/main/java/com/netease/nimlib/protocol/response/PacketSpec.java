/*
 * A runtime-visible class annotation listing the service number and the command numbers a response
 * class is registered for.
 */
package com.netease.nimlib.protocol.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a response class to the (service, command) pairs it answers; PacketRegistry reads it on
 * each class itself (not inherited).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PacketSpec {
    int service();

    /**
     * Decimal strings; only their low 8 bits go into the key.
     */
    String[] commands();
}
