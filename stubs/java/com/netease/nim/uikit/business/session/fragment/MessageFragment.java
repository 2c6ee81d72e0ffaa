// Stand-in for the NetEase IM UIKit's message screen (a fragment): the messages of the session,
// kept in memory per session while the app runs, shown in a list (id messageListView of the app's
// layout, where the UIKit's layouts live here), and the input panel that sends into it.
// Arguments: "account" (peer), "customization" (SessionCustomization), "type" (SessionTypeEnum).
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvenor.haoche.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageFragment extends Fragment implements ModuleProxy {
    private static final Map<String, List<IMMessage>> SESSIONS = new HashMap<>();

    protected View rootView;
    protected String sessionId;
    protected SessionCustomization customization;
    protected Container container;
    protected InputPanel inputPanel;
    private int containerId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<IMMessage> messages;
    private MessageAdapter adapter;

    /** The messages kept for a session (empty at first). */
    private static List<IMMessage> messagesOf(String sessionId) {
        List<IMMessage> list = SESSIONS.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            SESSIONS.put(sessionId, list);
        }
        return list;
    }

    protected abstract int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewId(), parent, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        sessionId = arguments.getString("account");
        customization = (SessionCustomization) arguments.getSerializable("customization");
        container = new Container(getActivity(), sessionId, (SessionTypeEnum) arguments.getSerializable("type"), this);
        messages = messagesOf(sessionId);
        adapter = new MessageAdapter();
        // The app's layout must hold a ListView under this id, or the assignment throws
        // ClassCastException; the UIKit's list is a RecyclerView.
        ListView messageListView = rootView.findViewById(R.id.messageListView);
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageListView.setAdapter(adapter);
        initInputPanel();
    }

    protected void initInputPanel() {
        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }
    }

    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    /** Keeps the message in its session and shows it. */
    @Override
    public boolean sendMessage(IMMessage message) {
        if (message == null) {
            return false;
        }
        // Nothing goes over the network here, unlike the UIKit, which hands the message to the
        // SDK's message service; the message is filed under its own session id, so it shows on
        // this screen only when that id matches sessionId.
        messagesOf(message.getSessionId()).add(message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    protected Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /** Each message is sent from this device: a bubble on the right. */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setGravity(Gravity.END);
                TextView text = new TextView(parent.getContext());
                int background = NimUIKitImpl.getOptions().messageRightBackground;
                if (background != 0) {
                    text.setBackgroundResource(background);
                }
                text.setPadding(24, 16, 24, 16);
                row.addView(text);
            }
            ((TextView) row.getChildAt(0)).setText(getItem(position).getContent());
            return row;
        }
    }
}
