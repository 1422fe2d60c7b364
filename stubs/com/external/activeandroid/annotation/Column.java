/*
 * Stand-in for the ActiveAndroid ORM (not served by any registry): the @Column annotation that
 * ties a model field to a column of its table.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
