/*
 * Drives two screens against the test server after login. The first is BatteryInfoActivity: it
 * shows the bound battery account and its records, then unbinds and rebinds the account through
 * the screen's form checks. The second is UseRecordActivity, which lists a ride logged through the
 * API beforehand. Every load is asynchronous, so each step waits for the screen to update before
 * asserting.
 */
package com.lanvanix.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvanix.R;
import com.lanvanix.http.AppClient;
import com.lanvanix.ui.activity.BatteryInfoActivity;
import com.lanvanix.ui.activity.UseRecordActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BatteryInfoActivity (info, records, bind / unbind) and UseRecordActivity. */
public class BatteryTest extends ScreenBase {

    @Test
    public void batteryInfoRecordsUnbindAndBind() {
        login();
        BatteryInfoActivity a = start(BatteryInfoActivity.class, null);
        Button submit = a.findViewById(R.id.btnSubmit);
        TextView no = a.findViewById(R.id.tvNo), account = a.findViewById(R.id.tvAccount);
        EditText etAccount = a.findViewById(R.id.etAccount), etPwd = a.findViewById(R.id.etPwd);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The button reads 删除 while an account is bound, and the records list loads separately, so
        // both are awaited.
        waitUntil(() -> "删除".equals(submit.getText().toString()) && count(rv) > 0);
        assertTrue(no.getText().toString().startsWith("当前电池编号：BT60-"));
        assertEquals("HZ0001", account.getText().toString());
        assertFalse(etAccount.isShown());
        TextView rowNo = row(rv, 0).findViewById(R.id.tvNo), rowDate = row(rv, 0).findViewById(R.id.tvDate);
        // The first record shows the same battery number as the header, minus its 当前 prefix.
        assertEquals(no.getText().toString().replace("当前", ""), rowNo.getText().toString());
        assertTrue(rowDate.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));

        // Unbinding swaps the screen to the entry form: the account and password fields show, and
        // the bound account text hides.
        submit.performClick();
        waitUntil(() -> "添加".equals(submit.getText().toString()));
        assertTrue(etAccount.isShown() && etPwd.isShown() && !account.isShown());
        // An empty form is refused on the client. A wrong password then gets the server's error,
        // and the right password binds the account again.
        submit.performClick();
        waitForToast("参数不能为空");
        etAccount.setText("HZ0001");
        etPwd.setText("000000");
        submit.performClick();
        waitForToast("账号或密码错误");
        etPwd.setText("888888");
        submit.performClick();
        waitUntil(() -> "删除".equals(submit.getText().toString()));
        assertEquals("HZ0001", account.getText().toString());
    }

    @Test
    public void useRecordsListTheUsersRides() {
        login();
        // Logs a jimiclose event first, so the user has at least one use record to list.
        AppClient.getApiService().submitBluetoothLog("jimiclose").toBlocking().first();
        UseRecordActivity a = start(UseRecordActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) > 0);
        assertTrue(texts(a.getWindow().getDecorView()).contains("使用记录"));
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("车牌号：浙A·L0001", "用户名：13800000000")));
        assertTrue(((TextView) row(rv, 0).findViewById(R.id.time)).getText().toString().startsWith("时间：20"));
    }
}
