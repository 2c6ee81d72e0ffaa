/*
 * Full-screen popup that lets the user pick one of two payment types and reports the choice on
 * confirm. The constructor inflates the selection layout and wires the two options as an exclusive
 * pair that updates selectedType. The personal option starts selected. The content sits in a
 * dimmed full-screen wrapper: taps on the wrapper dismiss the popup, and taps on the content are
 * absorbed. Cancel only dismisses. OK dismisses and then passes selectedType to the listener.
 */
package com.fenvenor.haoche.ui.b.anli;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.widget.BasePopupWindow;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PayTypePopup extends BasePopupWindow {
    /**
     * Optional; when null, confirming just closes the popup.
     */
    private PayTypeListener listener;

    public interface PayTypeListener {
        void onTypeSelected(int type);
    }

    private int selectedType = 0;  //  0 个人   1门店

    public PayTypePopup(Context context) {
        super(context);
        // Inflated without a parent, so its layout params are set explicitly below before it is
        // added to the wrapper.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_selectpay, null);
        ViewHolder holder = ViewHolder.createViewHolder(this.context, view);
        TextView tvgeren=holder.getView(R.id.tvgeren);
        TextView mendian=holder.getView(R.id.mendian);
        holder.setOnClickListener(R.id.tvgeren, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvgeren.setSelected(true);
                mendian.setSelected(false);
                selectedType=0;
            }
        });
        holder.setOnClickListener(R.id.mendian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvgeren.setSelected(false);
                mendian.setSelected(true);
                selectedType=1;
            }
        });
        holder.setOnClickListener(R.id.tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener gets the value held at the moment of the tap, e.g. 1 if the store option
        // was tapped last.
        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onTypeSelected(selectedType);
                }
            }
        });
        // The simulated tap runs the handler above, so the popup opens with the personal option
        // highlighted and selectedType at 0.
        tvgeren.performClick();
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(this);
        setBackgroundDrawable(null);
        // Backdrop filling the window; tapping any part not covered by the content view dismisses
        // the popup.
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.transparent_background));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 拦截内容区域的点击，避免触发外层关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        linearLayout.addView(view);
        setContentView(linearLayout);
    }

    @Override
    public void showAt(View view) {
        super.showAt(view);
        // After the base class handling, the popup is shown centered in the window of the given
        // view, with no offset.
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }
}
