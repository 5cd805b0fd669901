/*
 * Static helpers for three jobs: checking whether an activity class is on top of the foremost
 * task, swapping the visible fragment in a container, and sending a device-query command.
 * switchContent relies on getVisibleFragment to find the fragment it hides, and shows or adds the
 * target depending on whether the manager already holds it. scanDevices builds a type 2 Basic from
 * the stored box id and user name and passes it to Command.sendJSONString.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.util.List;

import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.commod.Command;

/**
 * 普通工具类
 */

public class CommonUtils {

    /**
     *
     * 判断某个界面是否在前台
     *
     *
     *
     * @param context
     *            Context
     *
     * @param className
     *            界面的类名
     *
     * @return 是否在前台显示
     *
     */

    public static boolean isForeground(Context context, String className) {

        // A null context or empty class name returns false without querying the system.
        if (context == null || TextUtils.isEmpty(className)) {

            return false;

        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Only the single most recent task is requested. Since Android 5.0 this call is limited to
        // the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        if (list != null && list.size() > 0) {

            ComponentName cpn = list.get(0).topActivity;

            if (className.equals(cpn.getClassName())) {

                return true;

            }

        }

        return false;

    }





    /**
     * 替换Fragment
     * @param to 将要显示的fragment
     * @param fragmentManager fragment是通过哪个fragmentManager去管理的
     * @param container id为container的view被替换
     */
    public static void switchContent(Fragment to, @NonNull FragmentManager fragmentManager, int container) {
        Fragment visiableFragment = getVisibleFragment(fragmentManager);
        // Flushes queued transactions so that isAdded reflects them before choosing between show
        // and add.
        fragmentManager.executePendingTransactions();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When nothing is visible, the target is added, or shown if already added, without hiding anything.
        if (visiableFragment == null){
            if (to != null && to.isAdded()){
                fragmentTransaction.show(to).commit();
            }else {
                fragmentTransaction.add(container,to).commit();
            }
        }else {
            // With a fragment visible, a null target returns at once and the visible fragment
            // stays as it is.
            if (to == null)return;

                if (to.isAdded()){
                    fragmentTransaction.hide(visiableFragment).show(to).commit();
                }else {
                    fragmentTransaction.hide(visiableFragment).add(container, to).commit();
                }
        }
    }

    /**
     * 获取当前显示的Fragment
     * @param fragmentManager 相应的fragmentManager
     * @return 返回当前显示着的fragment
     */
    public static Fragment getVisibleFragment(@NonNull FragmentManager fragmentManager){
        // Returns the first visible fragment in the manager's list order, skipping null slots;
        // null means none is visible.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }
	 
	
	/**
	 * 查询设备
	 */
	public static void scanDevices(Context context) {
		// Both box id fields take the same current box CPU id. The user name comes from
		// getUserName.
		BizUtils bu = new BizUtils(context);
		Basic basic = new Basic();
		basic.setBoxCpuId(bu.getCurrentBoxCpuId());
		basic.setCurrentBoxCpuId(bu.getCurrentBoxCpuId());
		basic.setUserName(bu.getUserName());
		basic.setType(2);
		Command.sendJSONString(basic);
	}
}
