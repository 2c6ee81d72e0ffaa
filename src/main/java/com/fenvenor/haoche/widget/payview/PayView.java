/*
 * A six-digit payment PIN pad. The constructor inflates the pad layout, gathers the six code boxes
 * and the key grid, then initKeys fills the twelve key labels and binds the adapter. Each key tap
 * goes through the adapter's click listener, which writes into or clears the boxes using the
 * shared inputIndex cursor. setOnFinishInput watches the last box and hands the six joined digits
 * to the listener once that box fills. Callers reach the title, cancel and forgot-password views
 * through getters and attach their own handlers.
 */
package com.fenvenor.haoche.widget.payview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvenor.haoche.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 自定义支付键盘
public class PayView extends RelativeLayout {

    /**
     * Index of the last filled box: -1 means all boxes are empty and 5 means all six hold a digit.
     * Only the key click listener moves it.
     */
    private int inputIndex = -1;//当前输入框
    private TextView[] psws;    //密码数组
    private Context context;
    private TextView tv_title;
    private ImageView iv_cancel;//取消支付
    private TextView tv_forget_psw;//忘记密码
    /**
     * Twelve key maps in grid order, each holding its label under "name". Positions 0-8 are 1-9,
     * position 9 is blank, position 10 is 0 and position 11 is the blank delete key.
     */
    private ArrayList<Map<String, String>> date;
    private GridView gv_keybord;
    /**
     * Null until the sixth box first fills, and rebuilt each time it does.
     */
    private String psw;
    private View view;
    BaseAdapter btnAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return date.size();
        }

        @Override
        public Object getItem(int position) {
            return date.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder2;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.pay_item_gride, null);
                viewHolder2 = new ViewHolder2();
                viewHolder2.btnKey = (TextView) convertView.findViewById(R.id.btn_keys);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
            viewHolder2.btnKey.setText(date.get(position).get("name"));
            //第10个为空view，设置透明背景；第12个为删除键，设置图标
            if (position == 9) {
                viewHolder2.btnKey.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            if (position == 11) {
                viewHolder2.btnKey.setBackgroundResource(R.drawable.del);
            }
            viewHolder2.btnKey.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digit keys are every position below 11 except the blank at 9. The cursor
                    // check below stops at index 4, so once six digits are entered further digits
                    // are ignored. For example, inputIndex 2 becomes 3 and box 3 gets the digit.
                    if (position < 11 && inputIndex != 9 && position != 9) {//9和11分别是空view和删除键
                        if (inputIndex >= -1 && inputIndex < 5) {
                            psws[++inputIndex].setText(date.get(position).get("name"));
                        }
                    } else if (position == 11 && (inputIndex - 1) >= -1) {//删除键
                        // Reached only when inputIndex is 0 or more. It clears the box under the
                        // cursor and then steps the cursor back, so from 5 it clears box 5 and
                        // leaves the cursor at 4.
                        psws[inputIndex--].setText("");
                    }
                }
            });
            return convertView;
        }
    };

    public static interface OnFinishInputListener {
        public void onFinishInput(String psw);
    }

    //初始化控件
    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = View.inflate(context, R.layout.pay_view, null);
        date = new ArrayList<Map<String, String>>();
        // Boxes are stored in on-screen order, so index i holds the i-th digit of the code.
        psws = new TextView[6];
        iv_cancel = (ImageView) view.findViewById(R.id.iv_pay_back);
        psws[0] = (TextView) view.findViewById(R.id.tv_pass1);
        psws[1] = (TextView) view.findViewById(R.id.tv_pass2);
        psws[2] = (TextView) view.findViewById(R.id.tv_pass3);
        psws[3] = (TextView) view.findViewById(R.id.tv_pass4);
        psws[4] = (TextView) view.findViewById(R.id.tv_pass5);
        psws[5] = (TextView) view.findViewById(R.id.tv_pass6);
        gv_keybord = (GridView) view.findViewById(R.id.gv_keybord);
        tv_title = (TextView) view.findViewById(R.id.tv_pay_title);
        tv_forget_psw = (TextView) view.findViewById(R.id.tv_pay_forgetPwd);
        initKeys();
        addView(view);
    }

    //初始化按键
    private void initKeys() {
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<String, String>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            date.add(map);
        }
        gv_keybord.setAdapter(btnAdapter);
    }

    public ImageView getCancel() {
        return iv_cancel;
    }

    public TextView getForgetPsw() {
        return tv_forget_psw;
    }

    public String getPassword() {
        return psw;
    }

    public TextView getTitle() {
        return tv_title;
    }

    //设置当输入满6个密码的回掉方法
    public void setOnFinishInput(final OnFinishInputListener pListener) {
        // Each call adds another watcher, so after two calls every completed code is reported to
        // both listeners.
        psws[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 means a digit was just written into the last box. The delete key sets
                // that box to empty text, which fails this check, so deleting never reports.
                if (s.toString().length() == 1) {
                    psw = "";
                    for (int i = 0; i < 6; i++) {
                        // Reads all six boxes, so the reported value is the full code in entry
                        // order.
                        psw += psws[i].getText().toString().trim();
                    }
                    pListener.onFinishInput(psw);
                }
            }
        });
    }

    static class ViewHolder2 {
        public TextView btnKey;
    }
}
