/*
 * Runtime retention lets code read the annotation and its value by reflection from the class of a
 * marked type.
 */
package com.netease.nimlib.apt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an SDK service interface; the value describes the service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NIMService {
    String value();
}
