/*
 * Runtime class annotation naming a PermissonView subclass, so that type can be read back through
 * reflection.
 */
package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.permission.PermissonView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPermission {
    Class<? extends PermissonView> value();
}
