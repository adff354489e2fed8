/*
 * Runtime-retained class annotation that names an ActivityCommentInit subclass, readable through
 * reflection on the annotated type.
 */
package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.act.ActivityCommentInit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindActivityInit {
    Class<? extends ActivityCommentInit> value();
}
