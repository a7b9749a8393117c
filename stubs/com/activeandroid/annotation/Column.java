/*
 * Stand-in for ActiveAndroid's column annotation (com.activeandroid.annotation.Column), which is not
 * served: part of a small working replacement written from this app's calls. Marks a field of a
 * Model class that is stored in its table's column of the given name.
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
}
