/*
 * Handles the two buttons of the order-placed screen. One opens OrderDetailActivity with the order
 * id passed on, and the other starts MainActivity. Either way this screen finishes.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;

/**
 * Says the order ("orderId" extra) is placed, and opens it or goes back to the main page.
 */
public class OrderSuccessActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_order_success;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @OnClick({R.id.btnOrder, R.id.btnHome})
    public void onClick(View view) {
        if (view.getId() == R.id.btnOrder) {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            // A missing "orderId" extra is passed on as 0.
            intent.putExtra("orderId", getIntent().getIntExtra("orderId", 0));
            startActivity(intent);
        } else {
            intent2Activity(MainActivity.class);
        }
        // Finishing after either choice keeps this screen off the back stack, so going back from
        // the next page skips it.
        finish();
    }
}
