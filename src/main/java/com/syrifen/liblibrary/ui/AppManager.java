/*
 * Keeps a static stack of live Activities that callers push with addActivity and drop with
 * removeActivity, and finishes them singly, by class, all at once, or from the bottom up to a
 * target class. finishActivity both removes the activity from the stack and calls finish, so later
 * counts and lookups stay in step. exitByBackPress and isExitConfirmed share lastExitClickTime to
 * build a two-press exit: a press more than 2000 ms after the last hint shows the hint and
 * restarts the window, while a press within it exits or reports confirmation.
 */
package com.syrifen.liblibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.LogUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理APP栈
 */
public class AppManager {
    /**
     * Created eagerly when the class loads, so getInstance normally just returns it.
     */
    private static volatile AppManager instance = new AppManager();
    /**
     * Time of the last exit hint in ms; starting at 0 makes the first press show the hint.
     */
    private long lastExitClickTime = 0;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 结束栈顶的Activity
     */
    public void finishTopActivity() {
        if (activityStack.empty()) {
            return;
        }
        // The top is the most recently added activity, since add appends to the end.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
        LogUtils.debug("finishActivity : " + activity.getClass().toString());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
            LogUtils.debug("finishActivity : " + activity.getClass().toString());
        }
    }

    /**
     * 结束指定类名的Activity,每次只结束第一个匹配的
     */
    public void finishActivityByClass(Class<?> cls) {
        // Scans from the oldest entry, so the oldest instance of the class is finished; breaking
        // right after the removal keeps the loop's iterator from touching the modified stack.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                LogUtils.debug("finishActivity : " + cls.toString());
                break;
            }
        }
    }

    /**
     * 结束指定的Activity并传递回调数据
     */
    public void finishActivityWithResult(Intent mIntent, Activity activity, Bundle mBundle) {
        // Extras are merged into the intent and setResult runs before finish, so the result
        // reaches the caller.
        mIntent.putExtras(mBundle);
        activity.setResult(Activity.RESULT_OK, mIntent);
        AppManager.getInstance().finishActivity(activity);

        LogUtils.debug("finishActivityByCallBack : " + activity.getClass().toString());
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Size is read once and activities are finished without removal, so indexes stay valid;
        // the stack is cleared afterwards in one step.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
        LogUtils.debug("finishAllActivity");
    }

    /**
     * 获取当前Activity的个数
     */
    public int getActivityCount() {
        int count = 0;
        if (activityStack != null) {
            LogUtils.debug("activietySizes : " + activityStack.size());
            count = activityStack.size();
        }
        return count;
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        // Requires a non-empty stack, since Stack.lastElement throws NoSuchElementException when
        // empty.
        Activity activity = activityStack.lastElement();
        LogUtils.debug("getCurrentActivity : " + activity.getClass().toString());
        return activity;
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            finishAllActivity();
            // 退出JVM(java虚拟机),释放所占内存资源,0表示正常退出(非0的都为异常退出)
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeActivity(Activity mActivity) {
        if (mActivity != null && activityStack.contains(mActivity)) {
            activityStack.remove(mActivity);
        }
    }

    /**
     * 从栈底开始结束activity，直到遇到目标activity
     */
    public void finishActivitiesUntil(Class<?> targetClass) {
        // 遍历副本，避免结束时修改栈导致并发修改异常
        for (Activity activity : new ArrayList<>(activityStack)) {
            // The first target-class activity and everything above it stay: stack A, B, C, B with
            // target C finishes A and B, leaving C, B.
            if (activity.getClass().equals(targetClass)) {
                break;
            }
            finishActivity(activity);
        }
    }

    /**
     * 栈中是否存在某个activity
     */
    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 向stack中添加一个acitivity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // No duplicate check; adding the same activity twice leaves two entries, and remove drops
        // one at a time.
        activityStack.add(activity);
        LogUtils.debug("addActivity : " + activity.getClass().toString());
    }

    /**
     * Static and initialised here, so every caller shares one stack and addActivity's null check
     * only guards against it being cleared to null.
     */
    private static Stack<Activity> activityStack = new Stack<>();//activity栈

    public void exitByBackPress(Context mContext) {
        // Example: presses at t and t+1500 ms exit; presses at t and t+2500 ms show the hint
        // twice.
        if ((System.currentTimeMillis() - lastExitClickTime) > 2000) {
            ToastUtils.showShort(R.string.exit_hint);
            lastExitClickTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    public boolean isExitConfirmed() {
        // Uses the same 2000 ms window as exitByBackPress but leaves the exit itself to the
        // caller.
        if ((System.currentTimeMillis() - lastExitClickTime) > 2000) {
            ToastUtils.showShort(R.string.exit_hint);
            lastExitClickTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }
}
