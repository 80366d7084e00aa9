/*
 * Tests the notice flow: the list loads two notices, tapping the first opens its detail, and
 * tapping the picture opens the image viewer. Each screen is started from the intent the previous
 * one recorded. A second detail screen built from a hand-made Message with no picture checks that
 * the picture view is hidden.
 */
package com.lanvanix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvanix.R;
import com.lanvanix.model.Message;
import com.lanvanix.ui.activity.NoticeActivity;
import com.lanvanix.ui.activity.NoticeDetailActivity;
import com.lanvanix.ui.activity.ShowImageActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** NoticeActivity -> NoticeDetailActivity -> ShowImageActivity for its picture. */
public class NoticeTest extends HomeTestBase {

    @Test
    public void noticeListDetailAndPicture() {
        login();
        startHome();
        tap("公告");
        NoticeActivity notices = start(NoticeActivity.class, nextStarted(main.get()));
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The list fills asynchronously and must reach exactly 2 notices before the first one is
        // tapped.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        item(list, 0).performClick();
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, nextStarted(notices));
        assertEquals("清明节服务网点营业时间调整", detail.<TextView>findViewById(R.id.tvTitle).getText().toString());
        assertEquals("2024-04-01 09:00:00", detail.<TextView>findViewById(R.id.tvDate).getText().toString());
        detail.findViewById(R.id.pic).performClick();
        Intent picture = nextStarted(detail);
        // The picture intent carries a one-item list holding the big-image path, so the viewer
        // shows page 1/1.
        assertEquals(Collections.singletonList("notice/1-big.jpg"), picture.getSerializableExtra("data"));
        ShowImageActivity show = start(ShowImageActivity.class, picture);
        assertEquals("1/1", show.<TextView>findViewById(R.id.tvPage).getText().toString());

        // This Message sets only a title and content, and no picture, so the detail screen must
        // hide its picture view.
        Message plain = new Message();
        plain.info_title = "无图公告";
        plain.content = "<p>-</p>";
        NoticeDetailActivity noPicture = start(NoticeDetailActivity.class,
                new Intent().putExtra("data", plain));
        assertEquals(View.GONE, noPicture.findViewById(R.id.pic).getVisibility());
    }
}
