/*
 * Exercises standalone UI parts, each on its own host or view: the image grid in
 * ImageSelectFragment, EmptyView's hint and button modes, ViewPagerCompat's scroll rule over the
 * map on the main screen, and a subclass of c run on plain threads. Only the pager test signs in
 * and starts MainActivity. The grid test depends on this order of steps: tap a cell, pick from the
 * new AlertDialog, then return a camera result.
 */
package com.lanvanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.lanvanix.R;
import com.lanvanix.ui.activity.MainActivity;
import com.lanvanix.ui.fragment.ImageSelectFragment;
import com.lanvanix.ui.view.EmptyView;
import com.lanvanix.ui.view.ViewPagerCompat;
import com.sina.weibo.sdk.b.c;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ImageSelectFragment (with SquareRelativeLayout cells), EmptyView, ViewPagerCompat, com.sina.weibo.sdk.b.c. */
public class PartsTest extends ScreenBase {

    @Test
    public void imageGridAddsUpToMaxSizeAndDeletes() {
        // A bare FragmentActivity hosts the fragment, so the grid is tested apart from any app
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageSelectFragment f = new ImageSelectFragment();
        f.setMaxSize(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        RecyclerView grid = f.getView().findViewById(R.id.imageList);
        // One cell before any image is chosen.
        assertEquals(1, count(grid));
        for (int i = 0; i < 2; i++) {
            // prev is taken before the tap, so alertAfter waits for a dialog newer than the one
            // from the previous pass.
            Dialog prev = ShadowDialog.getLatestDialog();
            row(grid, count(grid) - 1).findViewById(R.id.ivImage).performClick();
            pick(alertAfter(prev), 0);
            ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
            // Feeds RESULT_OK with no data back for the camera intent the pick started.
            shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
            idle();
        }
        assertEquals(2, f.getImages().size());
        // With maxSize 2 and two images, the grid has exactly two cells: no further cell is added
        // once full.
        assertEquals(2, count(grid));
        View cell = row(grid, 0);
        // Cells lay out square: a nonzero width equal to the height.
        assertTrue(cell.getWidth() > 0 && cell.getWidth() == cell.getHeight());
        cell.findViewById(R.id.ivDelete).performClick();
        idle();
        assertEquals(1, f.getImages().size());
        // Deleting one of two images still leaves two cells: one image plus the cell that comes
        // back below maxSize.
        assertEquals(2, count(grid));
    }

    @Test
    public void emptyViewShowsHintOrButton() {
        // setText returns the view, so construction chains; a fresh view shows the hint and hides
        // btnLoad.
        EmptyView v = new EmptyView(RuntimeEnvironment.getApplication()).setText("暂无车辆");
        TextView hint = v.findViewById(R.id.tvHint);
        Button load = v.findViewById(R.id.btnLoad);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, load.getVisibility());
        assertEquals("暂无车辆", hint.getText().toString());
        int[] clicks = new int[1];
        // showButton switches modes: the click reaches the listener exactly once, and both tvHint
        // and ivHint go GONE.
        v.showButton("重试", x -> clicks[0]++);
        load.performClick();
        assertEquals(1, clicks[0]);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ivHint).getVisibility());
        // The one-argument overload keeps the earlier label 重试.
        v.showButton(x -> { });
        assertEquals("重试", load.getText().toString());
        v.showHint();
        assertEquals(View.GONE, load.getVisibility());
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    @Test
    public void mainPagerLeavesDragsOverTheMap() throws Exception {
        login();
        MainActivity a = start(MainActivity.class, null);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertTrue(pager instanceof ViewPagerCompat);
        // canScroll is protected in ViewPager, so it is called by reflection with checkV true, dx
        // 20, x 5, y 5.
        Method canScroll = ViewPager.class.getDeclaredMethod("canScroll", View.class, boolean.class, int.class, int.class, int.class);
        canScroll.setAccessible(true);
        // True for the MapView inside the pager and false for a plain TextView, so a horizontal
        // drag over the map goes to the map instead of paging.
        assertTrue((Boolean) canScroll.invoke(pager, find(pager, MapView.class), true, 20, 5, 5));
        assertFalse((Boolean) canScroll.invoke(pager, new TextView(a), true, 20, 5, 5));
    }

    /**
     * Records which threads ran o and onPostExecute; the fields are volatile because they are
     * written on other threads and read by the test thread.
     */
    static class Task extends c<Void, Void, String> {
        final boolean fail;
        volatile Thread worker, poster;
        volatile String result;

        Task(boolean fail) {
            this.fail = fail;
        }

        @Override
        protected String o() {
            worker = Thread.currentThread();
            // worker is set before the throw, so the failing task still records its thread.
            if (fail) throw new IllegalStateException("task failed");
            return "done";
        }

        @Override
        protected void onPostExecute(String s) {
            poster = Thread.currentThread();
            result = s;
        }
    }

    @Test
    public void backgroundTaskPostsResultOnMainThread() throws Exception {
        // Reads c's private int field Q by reflection so it can be compared with the constants
        // c.b.ab and c.b.Z.
        Field state = c.class.getDeclaredField("Q");
        state.setAccessible(true);
        Task ok = new Task(false), bad = new Task(true);
        // Each S is run directly on a new thread. The test waits until ok has a result and bad.S
        // reports done, then calls idle before asserting.
        new Thread(ok.S).start();
        new Thread(bad.S).start();
        waitUntil(() -> ok.result != null && bad.S.isDone());
        idle();
        assertEquals("done", ok.result);
        // onPostExecute must run on the main looper's thread, not on the worker.
        assertSame(Looper.getMainLooper().getThread(), ok.poster);
        assertNotSame(ok.poster, ok.worker);
        assertEquals(c.b.ab, state.getInt(ok));
        // The failing task never reaches onPostExecute, and its Q ends at c.b.Z instead of c.b.ab.
        assertNull(bad.poster);
        assertEquals(c.b.Z, state.getInt(bad));
    }
}
