/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: only what the app's models use. Marks a persisted field; unique = true adds
 * "UNIQUE ON CONFLICT FAIL" to the column, as ActiveAndroid's default.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean unique() default false;
}
