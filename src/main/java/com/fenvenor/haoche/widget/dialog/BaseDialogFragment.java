/*
 * Base for dialog fragments whose content comes from a subclass layout: onCreate sets a title-less
 * style and caches getLayoutId, onCreateView inflates that layout and passes it to bindView
 * through a ViewHolder2, and onResume sizes and positions the window from the private fields. The
 * window step runs on each resume, after the dialog and its window exist, so these settings are
 * reapplied whenever the fragment returns to the foreground.
 */
package com.fenvenor.haoche.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenvenor.haoche.R;

public abstract class BaseDialogFragment extends DialogFragment {
    protected int layoutId;
    // 背景遮罩参数
    private float dimAmount =  0.5f;
    // 宽度
    private int widthDp;
    // 高度 (单位都是dp)
    private int heightDp;
    /**
     * 是否透画放在底部
     */
    private boolean bottomAligned;
    // 左右边距
    private int horizontalMarginDp = 0;
    /**
     * Window animation style resource; 0 keeps the animations of the dialog's own style.
     */
    private int windowAnimations = 0;
    private boolean cancelable= true;

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Called from onResume, where getDialog() already returns the shown dialog.
     */
    private void applyWindowParams(){
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount;
            if(bottomAligned){
                layoutParams.gravity = Gravity.BOTTOM;
            }

            // A zero width means the screen width minus the side margin on both sides: at density
            // 3, a 1080 px screen with a 16 dp margin gives 1080 - 48 * 2 = 984 px.
            if(widthDp==0){
                layoutParams.width = getScreenWidth(getContext()) - dpToPx(getContext(),horizontalMarginDp)*2;
            }else {
                layoutParams.width = dpToPx(getContext(),widthDp);
            }
            // A zero height lets the window wrap its content.
            if(heightDp==0){
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }else {
                layoutParams.height = dpToPx(getContext(),heightDp);
            }

            if(windowAnimations!=0){
                window.setWindowAnimations(windowAnimations);
            }
            window.setAttributes(layoutParams);
        }
        // Sits outside the null check, so the cancel flag is applied even when there is no window.
        setCancelable(cancelable);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 16 dp at density 2.75 gives
     * 44.5, stored as 44.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5F);
    }

    public BaseDialogFragment showDialog(FragmentManager manager) {
        // The current time in milliseconds is the fragment tag, so successive calls get distinct
        // tags; returning this allows chaining.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder2 holder, BaseDialogFragment dialog);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.BaseDialog);
        // Cached because onCreateView inflates from this field and does not call getLayoutId
        // again.
        layoutId = getLayoutId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(layoutId,container,false);
        bindView(ViewHolder2.create(view),this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyWindowParams();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
