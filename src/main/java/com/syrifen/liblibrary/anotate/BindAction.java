/*
 * Runtime class annotation holding action-bar options: whether one is needed, plus int values for
 * background, back image, title, right text, right image and colors, defaulting to false or 0.
 */
package com.syrifen.liblibrary.anotate;


import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindAction {
    boolean actionNead() default false;

    int actionBackground() default 0;

    int actionBackImage() default 0;

    int actionTitle() default 0;

    int actionTitleColor() default 0;

    int actionRightTxt() default 0;

    int actionRightTxtColor() default 0;

    int actionRightImage() default 0;
}
