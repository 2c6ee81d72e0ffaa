/*
 * Bottom sheet with camera, gallery and cancel rows. Camera and gallery only call the listener,
 * and cancel dismisses. Showing the sheet dims the host through BasePopupWindow until dismissal
 * restores it.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenor.haoche.R;

/**
 * Bottom popup offering to take a photo or pick one from the gallery; the choice goes to the
 * listener, which dismisses the popup.
 */
public class AvatarSelectPopWindow extends BasePopupWindow {
    public interface OnSelectListener {
        void onCameraClick();

        void onGalleryClick();
    }

    public AvatarSelectPopWindow(Context context, final OnSelectListener listener) {
        super(context);
        // The layout is inflated with no parent, so its root size attributes are not applied;
        // width and height are set below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_avatar_view, null);
        view.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open here, so the listener has to dismiss it. A null listener
                // throws on click.
                listener.onCameraClick();
            }
        });
        view.findViewById(R.id.tv_album_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGalleryClick();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundColorRes(R.color.white);
        // Registering itself lets BasePopupWindow.onDismiss put the host window's alpha back to
        // 1.0, however the popup closes.
        setOnDismissListener(this);
    }

    public void show(View parent) {
        prepareShow(parent);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
