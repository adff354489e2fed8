/*
 * Reads annotations on a class or its fields to configure screens by reflection: the permissions,
 * permission view, loading dialog, init helper, action bar settings and layout a class declares,
 * and the view each annotated field should hold. Lookups that build objects use the no-argument
 * constructor of the annotated class and print, rather than throw, any failure. Field binding
 * walks only the fields declared by the object's own class, fills only those still null, and takes
 * the view id from the annotation or, when that is 0, from the field's name.
 */
package com.syrifen.liblibrary.anotate;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.View;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.ui.act.ActivityCommentInit;
import com.syrifen.liblibrary.ui.loading.LibLoadingDialogView;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.ui.permission.LibPermissionView;
import com.syrifen.liblibrary.ui.permission.PermissonView;
import com.syrifen.liblibrary.ui.widget.action.ActionConfig;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.lang.reflect.Field;

public class AnotateHelper {


    public static String[] getPermissionManifest(Class<?> aClass) {
        BindPermissionManifest bindPermissionManifest = aClass.getAnnotation(BindPermissionManifest.class);
        // Returns null when the class has no BindPermissionManifest, so callers must check for it.
        if (bindPermissionManifest != null) {
            return bindPermissionManifest.value();
        } else {
            return null;
        }
    }

    public static PermissonView getPermissionView(Class<?> aClass) {
        PermissonView permissionView = null;
        try {
            BindPermission bindPermission = aClass.getAnnotation(BindPermission.class);
            if (bindPermission != null) {
                Class<? extends PermissonView> clzz = bindPermission.value();
                // newInstance needs an accessible no-argument constructor; if it throws, the error
                // is printed and the LibPermissionView default is used instead.
                permissionView = clzz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (permissionView == null) {
            permissionView = new LibPermissionView();
        }
        return permissionView;
    }

    public static ActivityCommentInit getActivityInit(Class<?> aClass) {
        ActivityCommentInit activityInit = null;
        try {
            BindActivityInit bindActivityInit = aClass.getAnnotation(BindActivityInit.class);
            if (bindActivityInit != null) {
                Class<? extends ActivityCommentInit> clzz = bindActivityInit.value();
                // Unlike the permission and loading lookups, a missing annotation or failed
                // construction yields null rather than a default.
                activityInit = clzz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityInit;
    }

    public static LoadingDialogView getLoadingView(Class<?> aClass) {
        LoadingDialogView loadingDialogView = null;
        try {
            BindLoading bindLoading = aClass.getAnnotation(BindLoading.class);
            if (bindLoading != null) {
                Class<? extends LoadingDialogView> clzz = bindLoading.value();
                loadingDialogView = clzz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers both a missing annotation and a failed newInstance.
        if (loadingDialogView == null) {
            loadingDialogView = new LibLoadingDialogView();
        }
        return loadingDialogView;
    }

    public static void bindViews(Object act, View view) {
        try {
            // getDeclaredFields skips inherited fields, so annotated fields in a superclass are
            // not bound.
            Field[] fields = act.getClass().getDeclaredFields();
            for (Field field : fields) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    field.setAccessible(true);
                    // Fields already set are left as they are, so repeated calls do not overwrite
                    // earlier bindings.
                    if (field.get(act) == null) {
                        int id = bindView.value();
                        if (id == 0) {
                            // A value of 0 means no id was given; the field name is resolved to an
                            // id instead, and if that also yields 0 the field is skipped.
                            id = ResourceUtils.getViewId(field.getName());
                        }
                        if (id != 0) {
                            field.set(act, view.findViewById(id));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The try covers the whole loop, so one failure, such as a field whose type cannot
            // hold the found view, stops binding for all remaining fields.
            e.printStackTrace();
        }
    }

    public static void bindClicks(Object activity, View.OnClickListener clickListener) {
        try {
            Field[] fields = activity.getClass().getDeclaredFields();
            for (Field field : fields) {
                BindClick bindClick = field.getAnnotation(BindClick.class);
                if (bindClick != null) {
                    field.setAccessible(true);
                    Object variable = field.get(activity);
                    if (variable == null) {
                        // A null field is only filled when the target is an Activity; for any
                        // other object it stays null and no listener is set.
                        if (activity instanceof Activity) {
                            int id = bindClick.value();
                            if (id == 0) {
                                id = ResourceUtils.getViewId(field.getName());
                            }
                            if (id != 0) {
                                View view = ((Activity) activity).findViewById(id);
                                // If the id is not in the layout, the view is null and gets no
                                // listener.
                                if (view != null) view.setOnClickListener(clickListener);
                                field.set(activity, view);
                            }
                        }
                    } else {
                        // A field that already holds a View just gets the listener; non-View
                        // values are ignored.
                        if (variable instanceof View) {
                            ((View) variable).setOnClickListener(clickListener);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("bindClick", "faild");
        }
    }

    public static ActionConfig getActionConfig(Class<?> aClass) {
        ActionConfig config = new ActionConfig();
        BindAction bindAction = aClass.getAnnotation(BindAction.class);
        // Without BindAction the bar is hidden and the other config fields keep whatever
        // ActionConfig's constructor set.
        if (bindAction == null) {
            config.visible = false;
        } else {
            config.visible = bindAction.actionNead();
            // A zero background, back icon or title color falls back to a library resource; title,
            // right text, right text color and right icon are copied as given, zero included.
            config.backgroundColor = bindAction.actionBackground() == 0 ? R.color.lib_white : bindAction.actionBackground();
            config.backIcon = bindAction.actionBackImage() == 0 ? R.drawable.ic_lib_back : bindAction.actionBackImage();
            config.titleRes = bindAction.actionTitle();
            config.titleTextColor = bindAction.actionTitleColor() == 0 ? R.color.lib_black : bindAction.actionTitleColor();
            config.rightText = bindAction.actionRightTxt();
            config.rightTextColor = bindAction.actionRightTxtColor();
            config.rightIcon = bindAction.actionRightImage();
        }
        return config;
    }

    @LayoutRes
    public static int getLayoutRes(Object obj) {
        return getLayoutRes(obj.getClass());
    }

    @LayoutRes
    public static int getLayoutRes(Class<?> clazz) {
        BindLayout bindLayout = clazz.getAnnotation(BindLayout.class);
        int res = 0;
        if (bindLayout != null) {
            res = bindLayout.value();
        }
        // Returns 0 when the class has no BindLayout.
        return res;
    }

    public static void bindViewsToWindow(Object obj) {
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    field.setAccessible(true);
                    if (field.get(obj) == null) {
                        int id = bindView.value();
                        if (id == 0) {
                            id = ResourceUtils.getViewId(field.getName());
                        }
                        if (id != 0) {
                            // Only Activity and Dialog targets are searched; for any other object
                            // the id is resolved but the field stays null.
                            if (obj instanceof Activity) {
                                View view = ((Activity) obj).findViewById(id);
                                field.set(obj, view);
                            }
                            if (obj instanceof Dialog) {
                                View view = ((Dialog) obj).findViewById(id);
                                field.set(obj, view);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
