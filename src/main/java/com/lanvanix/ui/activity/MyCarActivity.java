/*
 * Shows the signed-in user's cars in a pull-to-refresh list and runs the actions offered by each
 * car's buttons. The int extra "type" (default 1) picks the title, whether the add button shows,
 * and which server paths are used for loading and for car operations. A button tap goes through
 * operate(int, ButtonsBean), which opens a family picker, asks for confirmation or starts another
 * screen. Confirmed actions end in operate(int, ButtonsBean, String), which posts the operation
 * and reloads. Renewal is a chain renew, showSelectDialog, showPayTypeDialog, confirm that shares
 * the orderId, leaseInfo, leaseId and platform fields, and it reloads after Alipay returns or when
 * an Integer 8888 event arrives.
 */
package com.lanvanix.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.LeaseInfo;
import com.lanvanix.model.MyCar;
import com.lanvanix.model.OrderResult;
import com.lanvanix.model.UserInfo;
import com.lanvanix.ui.adapter.MyCarAdapter;
import com.lanvanix.ui.adapter.UserAdapter;
import com.lanvanix.utils.ConstantValue;
import com.lanvanix.utils.PayUtils;
import com.lanvanix.wxapi.WeiXinPayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCarActivity extends BaseActivity {

    /**
     * Launches this screen with the given type. The code tests type == 1 for the title and server
     * paths, and type == 2 for the add button and direct operations, so a value other than 1 or 2
     * gets the type-2 paths without the add button.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyCarActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MyCarAdapter adapter;
    /**
     * Backing list handed to the adapter. BaseQuickAdapter keeps the passed list as its data, so
     * replaceData refills this same list and click handlers can read rows from it by position.
     */
    private List<MyCar> data = new ArrayList<>();
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Read from the launching intent and fixed for the life of the screen; the load and operation
     * requests use it to pick their server path.
     */
    private int type;

    @Override
    protected int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The default of 1 means a launch without the extra shows the type-1 list.
        type = getIntent().getIntExtra("type", 1);
        titleBar.setLeftText(type == 1 ? "我的车辆" : "自有车辆");
        // Registers the two @Subscribe handlers below, which reload the list on the Integer events
        // 2 and 8888.
        EventBus.getDefault().register(this);
        if (type == 2) {
            fab.show();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new MyCarAdapter(data, type);
        adapter.bindToRecyclerView(recyclerView);
        // Initial load; later loads come from pull-to-refresh, completed operations and the two
        // events.
        getData();
    }

    private void getData() {
        // Type 1 reads the "carlistnew" path and any other type reads "getmycar"; on success the
        // whole list is replaced, not appended.
        rxjavaClient.addSubscription(refreshLayout, AppClient.getApiService().getMyCars(type == 1 ? "carlistnew" : "getmycar"), new SubscriberCallBack<List<MyCar>>() {
            @Override
            protected void onSuccess(List<MyCar> response) {
                adapter.replaceData(response);
            }
        });
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(this::getData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CarInfoActivity.class);
                intent.putExtra("carId", data.get(position).id);
                startActivity(intent);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(AddCarActivity.class);
            }
        });
        adapter.setOnButtonClickListener(new MyCarAdapter.OnButtonClickListener() {
            @Override
            public void onClick(int position, MyCar.ButtonsBean bean) {
                operate(position, bean);
            }
        });
    }

    /**
     * Routes a button tap by type and button status. Type 1 with status 20 fetches the user's
     * subordinates for a multi-select dialog, any other status except 100 shows a confirmation
     * dialog, and status 100 does nothing.
     */
    private void operate(int position, MyCar.ButtonsBean bean) {
        if (type == 1 && bean.buttons_status == 20) {
            rxjavaClient.addSubscription(AppClient.getApiService().getSubordinate(BaseApplication.getCurrentUser().token), new SubscriberCallBack<List<UserInfo>>() {
                @Override
                protected void onSuccess(List<UserInfo> response) {
                    // An empty subordinate list only shows a toast, so no dialog and no request
                    // follow.
                    if (response.size() == 0) {
                        showToast("暂无下级");
                    } else {
                        RecyclerView recyclerView = new RecyclerView(mContext);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        UserAdapter adapter = new UserAdapter(response);
                        // Positions of the checked users in tap order, capped at 2. The list lives
                        // only as long as this dialog, while the checked flags are stored on the
                        // fetched UserInfo objects.
                        List<Integer> checkedIndex = new ArrayList<>();
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Here position is the tapped user row and shadows the car
                                // position. Example: checking rows 0 and 3 gives [0, 3]; tapping
                                // row 5 then only shows a toast; tapping row 3 again leaves [0].
                                boolean checked = response.get(position).checked;
                                if (!checked) {
                                    if (checkedIndex.size() == 2) {
                                        showToast("最多选择2个");
                                        return;
                                    } else {
                                        checkedIndex.add(position);
                                    }
                                } else {
                                    // Integer.valueOf makes List.remove drop the matching value
                                    // rather than the element at that index, which would remove
                                    // the wrong entry or throw.
                                    checkedIndex.remove(Integer.valueOf(position));
                                }
                                response.get(position).checked = !checked;
                                adapter.notifyItemChanged(position);
                            }
                        });
                        adapter.bindToRecyclerView(recyclerView);
                        new AlertDialog.Builder(mContext).setTitle("请选择您的家人（最多2人）").setView(recyclerView).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Joins the chosen user ids in selection order, each followed by a
                                // comma, so ids 7 and 12 give "7,12,". The position used below is
                                // the car row again.
                                String ids = "";
                                for (Integer index : checkedIndex) {
                                    ids += response.get(index).userid + ",";
                                }
                                operate(position, bean, ids);
                            }
                        }).show();
                    }
                }
            });
        } else if (bean.buttons_status != 100) {
            // Covers both types. For type 2 every confirmed status goes straight to the server
            // operation, while type 1 branches by status below.
            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定" + bean.buttons_cn + "吗?")
                    .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stored in the field before branching because renew() and confirm() read
                    // orderId later, after asynchronous calls.
                    orderId = data.get(position).order_id;
                    if (type == 2) {
                        operate(position, bean, null);
                        return;
                    }
                    // Type 1 routing: 60 starts the renewal chain, 70 and 40 hand off to other
                    // screens without posting an operation here, and any other status posts the
                    // operation directly.
                    if (bean.buttons_status == 60) {
                        renew();
                    } else if (bean.buttons_status == 70) {
                        Intent intent = new Intent(mContext, GiveBackActivity.class);
                        intent.putExtra("orderId", data.get(position).order_id);
                        startActivity(intent);
                    } else if (bean.buttons_status == 40) {
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        intent.putExtra("orderId", orderId);
                        // The order screen receives 1 when order_type equals "租赁" and 2 for
                        // anything else, including null.
                        intent.putExtra("type", "租赁".equals(data.get(position).order_type) ? 1 : 2);
                        startActivity(intent);
                    } else {
                        operate(position, bean, null);
                    }
                }
            }).show();
        }
    }

    /**
     * Posts a car operation with the token, the car id and the button status as "type". sonid is
     * added only when non-null, so the family picker sends it and the confirmation path does not.
     * Type 1 uses the "cardatanew" path and other types use "mycardata"; success reloads the whole
     * list.
     */
    private void operate(int position, MyCar.ButtonsBean bean, String sonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", BaseApplication.getCurrentUser().token);
        params.put("carid", data.get(position).id);
        params.put("type", bean.buttons_status);
        if (sonId != null) {
            params.put("sonid", sonId);
        }
        rxjavaClient.addSubscription(true, AppClient.getApiService().carOperate(params, type == 1 ? "cardatanew" : "mycardata"), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                getData();
            }
        });
    }

    /**
     * Every posted Integer reaches both this method and onPaySuccess; only 2 reloads here, and
     * other values are ignored.
     */
    @Subscribe
    public void onEvent(Integer code) {
        if (code == 2) {
            getData();
        }
    }

    /**
     * Order of the car whose button was confirmed last; set in the confirmation dialog and read by
     * renew() and confirm().
     */
    private int orderId;//订单id



    /**
     * Fetches renewal options for orderId, keeps them in leaseInfo and then asks for a lease term.
     * The dialogs that follow read that field, so this call must complete first.
     */
    private void renew() {
        rxjavaClient.addSubscription(true, AppClient.getApiService().renew(BaseApplication.getCurrentUser().token, orderId), new SubscriberCallBack<LeaseInfo>() {
            @Override
            protected void onSuccess(LeaseInfo response) {
                leaseInfo = response;
                showSelectDialog();
            }
        });
    }

    private LeaseInfo leaseInfo;

    private String leaseId;

    /**
     * Builds one choice per entry of spec_lease, labelled name-price, and does nothing when the
     * map is null or empty. items and list are filled in the same loop, so the dialog index which
     * selects the matching bean.
     */
    private void showSelectDialog() {
        if (leaseInfo.spec_lease != null && leaseInfo.spec_lease.size() != 0) {
            String[] items = new String[leaseInfo.spec_lease.size()];
            List<LeaseInfo.SpecLeaseBean> list = new ArrayList<>();
            int i = 0;
            for (String key : leaseInfo.spec_lease.keySet()) {
                LeaseInfo.SpecLeaseBean bean = leaseInfo.spec_lease.get(key);
                items[i] = bean.lease_name + "-" + bean.lease_price;
                list.add(bean);
                i++;
            }
            // Preselects the first entry so leaseId is set even if the user confirms without
            // tapping, which matches the dialog's checked index 0.
            leaseId = list.get(0).lease_id;
            new AlertDialog.Builder(mContext).setTitle("请选择续租期限").setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    leaseId = list.get(which).lease_id;
                }
            }).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showPayTypeDialog();
                }
            }).show();
        }
    }

    private void showPayTypeDialog() {
        // Reset to Alipay each time so the stored choice matches the dialog's preselected first
        // item, even after an earlier WeChat pick.
        platform = ConstantValue.PLATFORM_ALI;
        String[] items = new String[]{"支付宝", "微信"};
        new AlertDialog.Builder(mContext).setTitle("请选择支付方式").setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                platform = which == 0 ? ConstantValue.PLATFORM_ALI : ConstantValue.PLATFORM_WX;
            }
        }).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirm();
            }
        }).show();
    }

    private String platform = ConstantValue.PLATFORM_ALI;

    /**
     * Sends the renewal order with orderId, leaseInfo.spec_id, the chosen leaseId and platform,
     * then hands the response to the matching payment wrapper.
     */
    private void confirm() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", BaseApplication.getCurrentUser().token);
        params.put("order_id", orderId);
        params.put("spec_id", leaseInfo.spec_id);
        params.put("lease_id", leaseId);
        params.put("platform", platform);
        rxjavaClient.addSubscription(true, AppClient.getApiService().confirmRenew(params), new SubscriberCallBack<Object>() {
            @Override
            protected void onSuccess(Object response) {
                // The response shape depends on platform. For Alipay it is cast to a String for
                // PayUtils.aliPay, which reloads afterwards. For WeChat it is cast to a Map and
                // converted to a pay request, with no reload set here.
                if (ConstantValue.PLATFORM_ALI.equals(platform)) {
                    PayUtils.aliPay(mContext, (String) response, new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else {
                    WeiXinPayUtils.pay(mContext, OrderResult.fromMap((Map) response).transformToPayReq());
                }
            }
        });
    }

    /**
     * Reloads on an Integer event 8888. Unlike the Alipay branch of confirm(), the WeChat branch
     * sets no callback, so a refresh after it depends on such an event.
     */
    @Subscribe
    public void onPaySuccess(Integer code) {
        if (code == 8888) {
            getData();
        }
    }
}
