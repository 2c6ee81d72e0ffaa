/*
 * Supplies the activity_approve layout resource to BaseActivity through getLayoutId; the class is
 * marked deprecated.
 */
package com.fenvenor.haoche.ui;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.base.BaseActivity;

@Deprecated
public class ApproveActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_approve;
    }
}
