/*
 * Modal loading box with one line of message. showDialog adds it to the given fragment manager the
 * first time and afterwards only changes the text. The message is kept in a field, so text set
 * before the view exists is applied in onActivityCreated. onCreateView builds a dialog with no
 * title and no way for the user to cancel it, over a translucent black background.
 */
package com.fenvenor.haoche.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenvenor.haoche.R;

public class LoadingDialogFragment extends DialogFragment {

    private TextView tvMessage;
    private String message = "加载中...";


    public static LoadingDialogFragment newInstance() {
        Bundle args = new Bundle();
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void showDialog(FragmentManager fragmentManager, String msg) {
        message = msg;
        // If the fragment is not yet added it is shown under a fixed tag; if it is already added
        // only the text changes, and only when the view exists.
        if (!isAdded()) {
            super.show(fragmentManager, "LoadingDialogFragment");

        } else {
            if (tvMessage != null) {
                tvMessage.setText(message);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tvMessage is set in onCreateView, which runs before this, so the last message given to
        // showDialog appears once the view is built.
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        //修改背景半透明
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.black));
        // An alpha of 120 out of 255 gives black at about 47% opacity.
        dw.setAlpha(120);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(dw);
        }

        // Neither an outside touch nor back closes it; only dismiss() does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        View view = inflater.inflate(R.layout.view_loading_dialog, null);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);

        LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.ll_root);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
