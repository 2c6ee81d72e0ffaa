// Stand-in for the NetEase IM UIKit's one-to-one session screen. Extras: "account" (peer),
// "customization" (SessionCustomization). Subclasses give the layout and the message fragment,
// which goes into the fragment's container id.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;

public abstract class P2PMessageActivity extends AppCompatActivity {
    protected String sessionId;
    protected SessionCustomization customization;

    protected abstract int getContentViewId();

    protected abstract MessageFragment fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        initToolBar();
        // The title is the raw account here, since UserInfoHelper returns it unchanged; the UIKit
        // shows the user's name.
        setTitle(UserInfoHelper.getUserDisplayName(sessionId));
        MessageFragment fragment = fragment();
        getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commit();
    }

    /** The tool bar is the subclass's layout's own. */
    protected void initToolBar() {
    }
}
