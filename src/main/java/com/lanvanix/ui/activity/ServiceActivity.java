/*
 * Hosts a ServiceSiteFragment, choosing one of two titles from the intent's type extra (0 when
 * absent) and passing the same type on to the fragment in its arguments.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.ui.fragment.ServiceSiteFragment;

public class ServiceActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_service;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 0);
        // Any non-zero type selects the second title.
        titleBar.setLeftText(type == 0 ? "服务网点" : "维护网点");
        ServiceSiteFragment fragment = new ServiceSiteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    protected void setListener() {

    }
}
