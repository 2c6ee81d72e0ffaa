/*
 * Owns one LoadingDialogFragment, created on the first show and reused for every later show, which
 * only changes its text when it is already added. dismissLoading closes it and prints, rather than
 * throws, null-pointer and illegal-state errors, such as dismissing after the host activity has
 * saved its state.
 */
package com.fenvenor.haoche.base;

import androidx.fragment.app.FragmentActivity;

import com.fenvenor.haoche.util.CommonUtils;

public class LoadingDialogHelper {

    private LoadingDialogFragment dialogFragment = null;

    /**
     * 关闭 加载框
     */
    public void dismissLoading() {
        try {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示 加载
     */
    public void showLoadingById(FragmentActivity activity, int resId) {
        showLoadingText(activity, CommonUtils.getString(resId));
    }

    /**
     * 展示 加载
     */
    public void showLoadingText(FragmentActivity activity, String msg) {
        if (dialogFragment == null) {
            dialogFragment = LoadingDialogFragment.newInstance();
        }
        dialogFragment.showDialog(activity.getSupportFragmentManager(), msg);
    }
}
