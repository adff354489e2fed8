/*
 * Switches fragments inside one container, in one of two modes chosen by useTransaction. With it
 * set, one instance per class is kept in fragmentCache and shown by hiding the current fragment
 * and adding or showing the target. Without it, fragments are found by a class-name tag, pushed
 * with replace plus addToBackStack, or brought back by popping the back stack to that name.
 * navigateTo drives both paths through obtainFragment, showFragment and addFragment, and
 * currentFragment records the last target so a repeat navigation to the same class is skipped.
 * Each fragment made current must be a BaseFragment, or the cast throws ClassCastException.
 */
package com.syrifen.liblibrary.helper;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装的Fragment工具类
 */

public class FragmentHelper {

    /**
     * Maps each class to the one instance created for it. obtainFragment and getOrCreateFragment
     * both read and fill it, so they hand back the same object.
     */
    private Map<Class<? extends Fragment>, Fragment> fragmentCache;

    //Fragment容器ID, Fragment管理器
    @IdRes
    private int containerId;
    private FragmentManager fragmentManager;

    //当前显示的Fragment
    private BaseFragment currentFragment;

    private List<Class<? extends Fragment>> registeredFragments = null;

    /**
     * Choose the mode before navigating. Transaction mode tags fragments with their hash code, so
     * the class-name lookups of the other mode will not find them.
     */
    private boolean useTransaction;

    public FragmentHelper(FragmentManager fragmentManager,
                          @IdRes int containerId) {
        registeredFragments = new ArrayList<>();
        fragmentCache = new HashMap<>();
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    private boolean isInBackStack(Class<? extends Fragment> clazz) {
        int count = fragmentManager.getBackStackEntryCount();
        String name = getClassName(clazz);
        for (int i = 0; i < count; i++) {
            FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(i);
            // Back-stack entry names are the class names given by addFragment, so a match means
            // that class was pushed earlier.
            if (backStackEntryAt.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void addFragment(int containerId, String tag, Fragment fragment, @AnimType int animType) {
        if (currentFragment != null && fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction = selectTransaction(transaction, animType);
        // replace removes whatever sits in the container. The same class-name tag names both the
        // fragment and its back-stack entry.
        transaction.replace(containerId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * The constants are only passed through to selectTransaction, which ignores them. SOURCE
     * retention drops the annotation after compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
        int TOP_IN = 1;
        int TOP_OUT = 2;
        int BOTTOM_IN = 3;
        int BOTTOM_OUT = 4;
        int NONE = 5;
        int MAIN_ANIM = 6;
        int DEFULT = 7;
    }


    private FragmentTransaction selectTransaction(FragmentTransaction transaction, @AnimType int animType) {
        // 不设置切换动画，原样返回
        return transaction;
    }

    /**
     * 是否使用事务加载 Fragment
     */
    public void setUseTransaction(boolean use) {
        this.useTransaction = use;
    }

    private FragmentTransaction showFragment(Fragment fragment, Bundle args) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment not yet added is added with its hash code as tag, after hiding the current
        // one. An already added fragment is shown again in place of the current one.
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(containerId, fragment, String.valueOf(fragment.hashCode()));
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        // currentFragment changes here, before the caller commits the returned transaction.
        currentFragment = (BaseFragment) fragment;
        return transaction;
    }

    private void removeFragment(Fragment fragment) {
        if (fragment == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }


    public void setFragment(Fragment fragment, Bundle bundle) {
        if (fragment == null) return;
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // Without transaction mode, the fragment only becomes current and nothing is added to the
        // container.
        if (useTransaction) {
            showFragment(fragment, bundle).commit();
        }
        currentFragment = (BaseFragment) fragment;
    }

    public void navigateTo(Class<? extends Fragment> clazz) {
        navigateTo(clazz, null);
    }

    public void navigateTo(Class<? extends Fragment> clazz, @AnimType int animType) {
        navigateTo(clazz, null, animType);
    }

    public void navigateTo(Class<? extends Fragment> clazz, Bundle bundle) {
        navigateTo(clazz, bundle, AnimType.NONE);
    }

    private Fragment obtainFragment(Class<? extends Fragment> clazz, Bundle bundle, boolean cache) {
        Fragment fragment = null;
        // Cache mode ignores the bundle, and showFragment applies it afterwards.
        if (cache) {
            // newInstance needs a public no-argument constructor. If it throws, the error is
            // printed and null is returned.
            try {
                if (fragmentCache.containsKey(clazz)) {
                    fragment = fragmentCache.get(clazz);
                } else {
                    fragment = clazz.newInstance();
                    fragmentCache.put(clazz, fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        } else {
            String className = getClassName(clazz);

            // A fragment already in the manager under its class-name tag is reused. The bundle is
            // merged only into arguments that fragment already has.
            fragment = fragmentManager.findFragmentByTag(className);
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (fragment != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(bundle);
                }
                return fragment;
            } else {


                try {
                    if (fragmentCache.containsKey(clazz)) {
                        fragment = fragmentCache.get(clazz);
                        fragment.setArguments(bundle);
                    } else {
                        fragment = clazz.newInstance();
                        fragment.setArguments(bundle);
                        fragmentCache.put(clazz, fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return fragment;
            }
        }


    }


    public <T extends Fragment> T getOrCreateFragment(Class<T> clazz) {
        try {
            // Returns null if creating the fragment fails. The instance is shared with
            // transaction-mode navigation through fragmentCache.
            if (fragmentCache.containsKey(clazz)) {
                return (T) fragmentCache.get(clazz);
            }
            T fragment = clazz.newInstance();
            fragmentCache.put(clazz, fragment);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void navigateTo(Class<? extends Fragment> clazz, Bundle bundle, @AnimType int animType) {
        if (currentFragment != null) {
            // If the target is the current fragment's class, the method returns at once, so a
            // bundle passed with it is dropped.
            if (clazz == currentFragment.getClass()) return;
        }

        Fragment fragment = obtainFragment(clazz, bundle, useTransaction);
        if (useTransaction) {
            showFragment(fragment, bundle).commit();
        } else {
            boolean inStack = isInBackStack(clazz);
            String className = getClassName(clazz);
            // An already added fragment is left as it is and only becomes current.
            if (!fragment.isAdded()) {
                if (inStack) {
                    //退回
                    LogUtils.debug("popbackstack " + clazz);
                    // Flag 0 pops only the entries above the named one, so that fragment returns
                    // to the top.
                    fragmentManager.popBackStack(className, 0);
                } else {
                    //第一次加载
                    LogUtils.debug("new fragment " + clazz);
                    addFragment(containerId, className, fragment, animType);
                }
            }
        }
        currentFragment = (BaseFragment) fragment;
    }


    public void registerFragment(Class<? extends Fragment> fragment) {
        if (registeredFragments.contains(fragment)) return;
        // Duplicates are ignored. Within this class, the list is only cleared, by release.
        registeredFragments.add(fragment);
    }

    private String getClassName(Class<? extends Fragment> clazz) {
        if (clazz == null) return null;
        return clazz.getName();
    }


    public void release() {

        try {
            // A null name with INCLUSIVE pops the whole back stack. Any exception is swallowed so
            // the clearing below still runs.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
        }

        registeredFragments.clear();
        fragmentCache.clear();
        currentFragment = null;
    }

    public void onPause() {
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public void onSaveInstanceState(Bundle outState) {
    }


}
