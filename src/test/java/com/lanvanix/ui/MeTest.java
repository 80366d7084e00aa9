/*
 * Tests the Me tab's profile display and its entries, the edit-profile flow with an avatar upload,
 * and the settings screen's volume and logout. The Me tab is reached through meTab, and the text
 * helpers read labels from either a view tree or an activity's decor view. Each tap is followed by
 * idle and a check of the next started intent. Tests that change server-side data (nickname,
 * volume) put it back afterwards, and the volume test does so in a finally block.
 */
package com.lanvanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvanix.AppTestBase;
import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.model.UserInfo;
import com.lanvanix.ui.activity.BatteryInfoActivity;
import com.lanvanix.ui.activity.CheckIdentityActivity;
import com.lanvanix.ui.activity.EditUserActivity;
import com.lanvanix.ui.activity.LoginActivity;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.activity.MyCarActivity;
import com.lanvanix.ui.activity.MyCircleActivity;
import com.lanvanix.ui.activity.MyContractActivity;
import com.lanvanix.ui.activity.MyFamilyActivity;
import com.lanvanix.ui.activity.OrderListActivity;
import com.lanvanix.ui.activity.SettingActivity;
import com.lanvanix.ui.activity.UseRecordActivity;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, EditUserActivity and SettingActivity. */
public class MeTest extends AppTestBase {

    /**
     * Clicks the fifth tab button, lets the looper run, and returns the view of the fragment that
     * the pager adapter gives for index 4.
     */
    private static View meTab(MainActivity main) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(4).performClick();
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
    }

    private static String text(View root, int id) {
        return root.<TextView>findViewById(id).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void meTabShowsProfileAndOpensEntries() {
        UserInfo user = login();
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        // The profile loads asynchronously, so the test waits until both the mobile number and the
        // logged-in user's nickname are shown.
        waitUntil(() -> "13800000000".equals(text(me, R.id.tvMobile)) && user.nickname.equals(text(me, R.id.tvName)));
        // ids and screens are parallel arrays of 11 entries each: clicking ids[i] must open
        // screens[i].
        int[] ids = {R.id.llUser, R.id.tvOrder, R.id.tvMyCar, R.id.tvOwnCar, R.id.tvFamily, R.id.tvCircle,
                R.id.tvContract, R.id.tvBattery, R.id.tvRecord, R.id.tvIdentity, R.id.tvSetting};
        Class<?>[] screens = {EditUserActivity.class, OrderListActivity.class, MyCarActivity.class, MyCarActivity.class,
                MyFamilyActivity.class, MyCircleActivity.class, MyContractActivity.class, BatteryInfoActivity.class,
                UseRecordActivity.class, CheckIdentityActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            idle(); // ButterKnife drops a click until the previous one's re-enable has run
            // getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
            // only the intent its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // tvMyCar (i == 2) and tvOwnCar (i == 3) both open MyCarActivity and are told apart by
            // the type extra: 1 for i == 2 and 2 for i == 3.
            if (screens[i] == MyCarActivity.class) assertEquals(i == 2 ? 1 : 2, next.getIntExtra("type", 0));
        }
    }

    /**
     * Writes a real 200x200 JPEG, creating any missing parent directories, and returns the same
     * file so that a call can be used inline.
     */
    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void editUserUploadsAvatarAndSavesNickname() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        me.findViewById(R.id.llUser).performClick();
        EditUserActivity edit = start(EditUserActivity.class, shadowOf(main).getNextStartedActivity());
        // The avatar is tapped only after the form has been filled from the server.
        waitUntil(() -> !text(edit, R.id.etRealName).isEmpty());
        edit.findViewById(R.id.ivAvatar).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 相册
        // Item 1 of the chooser must launch a content pick.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = photo(new File(edit.getCacheDir(), "picked.jpg"));
        // Answers the pick with a file URI pointing at a real JPEG in the cache directory.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The crop request names its output file in EXTRA_OUTPUT, and the test writes a JPEG there
        // before answering RESULT_OK with no data intent.
        photo(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's loading dialog

        // The uptime suffix makes the nickname differ from any earlier one, so the wait on tvName
        // cannot pass on a stale value.
        String nick = "nick" + SystemClock.uptimeMillis();
        edit.<EditText>findViewById(R.id.etNickName).setText(nick);
        edit.findViewById(R.id.btnSubmit).performClick();
        waitUntil(edit::isFinishing);
        // After the edit screen finishes, the Me tab must pick up the new nickname.
        waitUntil(() -> nick.equals(text(me, R.id.tvName)));
        String token = BaseApplication.getCurrentUser().token;
        // Reads the profile back from the server with a blocking call to check the stored avatar
        // path.
        UserInfo saved = AppClient.getApiService().getUserInfo(token).toBlocking().first().data;
        assertTrue(saved.avatar, saved.avatar.startsWith("uploads/"));
        // Puts the nickname back to a fixed value on the server.
        Map<String, Object> restore = new HashMap<>();
        restore.put("token", token);
        restore.put("nickname", "小蓝车主");
        AppClient.getApiService().editUser(restore).toBlocking().first();
    }

    /**
     * Builds a touch event at x, halfway down the view, dispatches it, and recycles it because
     * obtain takes events from a pool.
     */
    private static void touch(View v, int action, float x) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void settingSendsVolumeAndLogsOut() {
        login();
        // Saved so that the finally block can restore both the global value and the server's.
        int volume = GlobalParams.volume;
        try {
            SettingActivity setting = start(SettingActivity.class, null);
            SeekBar bar = setting.findViewById(R.id.seekBar);
            assertEquals(volume, bar.getProgress());
            // Drags the thumb from 30% to 60% of the bar's width, so the progress is checked
            // against the range 40 to 80 rather than an exact value.
            touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.3f);
            touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.6f);
            touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.6f);
            int p = bar.getProgress();
            assertTrue("dragged to " + p, p > 40 && p < 80);
            assertEquals(p, GlobalParams.volume);
            assertEquals("音量：" + p, text(setting, R.id.tvVolume));
            waitForToast("设置成功");
            // The server's last recorded command must carry the new volume followed by the imei
            // parameter.
            String last = server.commands().get(server.commands().size() - 1);
            assertTrue(last, last.startsWith("mycar/carvalume?carvalume=" + p + "&imei="));

            // Sets the flag to true first; because the read below defaults to true, it returns
            // false only if logout actually wrote false.
            SPUtils.set("login", true);
            setting.findViewById(R.id.tvLogOut).performClick();
            assertEquals(false, SPUtils.get("login", true));
            assertTrue(setting.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, restoring the saved volume locally and on the
            // server.
            GlobalParams.setVolume(volume);
            AppClient.getApiService().setVolume(volume).toBlocking().first();
        }
    }
}
