/*
 * Checks MainActivity's five tabs and its notice flow. Each tab must show its fragment and title.
 * Notice pop-ups may appear only after two seconds, then one after another. The Messages list must
 * label each notice's handle status. Tests sign in separate seeded accounts, so handling notices
 * in one test does not change another test's data.
 */
package com.lanvanix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvanix.AppTestBase;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.model.Message;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.activity.NoticeDetailActivity;
import com.lanvanix.ui.fragment.ChargingFragment;
import com.lanvanix.ui.fragment.HomeFragment;
import com.lanvanix.ui.fragment.MeFragment;
import com.lanvanix.ui.fragment.MessageFragment;
import com.lanvanix.ui.fragment.RentCarFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs, notice pop-ups chained after 2 s, and the Messages tab. */
public class MainTest extends AppTestBase {

    /** Signs in another seeded account, so notices handled here leave the main user's alone. */
    private static void loginAs(String name) {
        // A fixed device name is sent with each login here.
        BaseApplication.setCurrentUser(AppClient.getApiService().login(name, "123456", "main-test-device")
                .toBlocking().first().data.userinfo);
    }

    private static Fragment page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The adapter's getItem supplies the fragment; the caller's assertSame on its view's
        // parent confirms it is the instance attached in the pager.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static void selectTab(MainActivity main, int i) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(i).performClick();
        idle();
    }

    @Test
    public void tabsShowTheirPages() {
        login();
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.viewPager);
        TextView title = main.findViewById(R.id.titlebar_tv_left);
        // The app opens on index 2, the home page.
        assertEquals(2, pager.getCurrentItem());
        Class<?>[] pages = {MessageFragment.class, RentCarFragment.class, HomeFragment.class, ChargingFragment.class, MeFragment.class};
        String[] titles = {"消息", "租车", main.getString(R.string.app_name), "换电", "个人"};
        for (int i = 0; i < pages.length; i++) {
            selectTab(main, i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], page(main, i).getClass());
            assertSame(pager, page(main, i).getView().getParent());
            assertEquals(titles[i], title.getText().toString());
        }
    }

    private static Dialog notice() {
        // A notice dialog is one that shows both ivIcon and tv_title; other dialogs are skipped,
        // and null means no notice is showing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.ivIcon) != null && d.findViewById(R.id.tv_title) != null)
                return d;
        return null;
    }

    private static String noticeTitle() {
        Dialog d = notice();
        return d == null ? null : d.<TextView>findViewById(R.id.tv_title).getText().toString();
    }

    private static int handleStatus(int id) {
        for (Message m : AppClient.getApiService().getNoticeList().toBlocking().first().data.notice)
            if (m.id == id) return m.handle_status;
        // -1 means the id is not in the server's list.
        return -1;
    }

    @Test
    public void noticePopupsChainInTypeOrderAfterTwoSeconds() {
        loginAs("13700000002");
        long t0 = SystemClock.uptimeMillis();
        MainActivity main = start(MainActivity.class, null);
        // Time is measured from before start, so idling to t0 + 1990 ms leaves the clock 10 ms
        // short of the two-second delay. Math.max keeps the wait at zero if start itself took
        // longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, t0 + 1990 - SystemClock.uptimeMillis())));
        RecyclerView messages = page(main, 0).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> messages.getAdapter().getItemCount() == 3); // requests sent at start are answered
        // At 1.99 s no notice may show yet.
        assertNull(notice());
        // 20 ms more crosses the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Server order 101 (tank_type 2), 103 (tank_type 1): the lower type shows first.
        waitUntil(() -> "安全骑行承诺".equals(noticeTitle()));
        // Confirming the first notice opens the next; cancelling the second ends the chain.
        notice().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "车辆年检提醒".equals(noticeTitle()));
        notice().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertNull(notice());
        // Notice 103, shown first and confirmed, ends with status 20; notice 101, cancelled, ends
        // with 10. The server update is awaited because it is sent asynchronously.
        waitUntil(() -> handleStatus(103) == 20);
        assertEquals(10, handleStatus(101));
    }

    @Test
    public void messagesTabShowsStatusLabels() {
        loginAs("13900000001");
        // Marks notice 103 handled before the screen loads, so its row shows the handled label.
        AppClient.getApiService().handleMessage(103, 1).toBlocking().first();
        MainActivity main = start(MainActivity.class, null);
        selectTab(main, 0);
        RecyclerView list = page(main, 0).getView().findViewById(R.id.recyclerView);
        // Also waiting for three child views makes sure the rows are laid out before they are
        // read.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        // 101 unhandled, 102 has no status (type_status 20), 103 handled
        String[] labels = {"未处理", null, "已处理"};
        for (int i = 0; i < 3; i++) {
            TextView status = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvStatus);
            assertEquals(labels[i] == null ? View.GONE : View.VISIBLE, status.getVisibility());
            if (labels[i] != null) assertEquals(labels[i], status.getText().toString());
        }
        // Clicking the third row opens NoticeDetailActivity with that Message as the serialized
        // data extra.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, ((Message) detail.getSerializableExtra("data")).id);
    }
}
