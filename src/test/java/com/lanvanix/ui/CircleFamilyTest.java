/*
 * Checks two list screens after login. MyCircleActivity holds two fragments in a ViewPager, each
 * told by a type argument which server list to show. The fragment with type 0 expects one set of
 * user rows and the other fragment expects another. MyFamilyActivity validates its three fields in
 * order, adds a member, clears the form and shows the new row last. It then deletes that row
 * through a confirmation dialog.
 */
package com.lanvanix.ui;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvanix.R;
import com.lanvanix.ui.activity.MyCircleActivity;
import com.lanvanix.ui.activity.MyFamilyActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MyCircleActivity with two CircleFragments, and MyFamilyActivity (list, add, delete). */
public class CircleFamilyTest extends ScreenBase {

    @Test
    public void circleTabsListUpAndDownUsers() {
        login();
        MyCircleActivity a = start(MyCircleActivity.class, null);
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("我的推荐人", tabs.getTabAt(0).getText().toString());
        assertEquals("我的圈子", tabs.getTabAt(1).getText().toString());
        // Selecting the second tab moves the ViewPager to page 1, and both fragments must exist,
        // so each list can be checked.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The test does not rely on fragment order; the type argument says which list each
            // fragment shows.
            boolean up = f.getArguments().getInt("type") == 0;
            RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
            waitUntil(() -> count(rv) > 0);
            assertTrue(texts(row(rv, 0)).containsAll(up ? Arrays.asList("姓名：李大力", "手机号：13700000002")
                    : Arrays.asList("姓名：王小红", "手机号：13900000001")));
        }
    }

    @Test
    public void familyAddsThenDeletesMember() {
        login();
        MyFamilyActivity a = start(MyFamilyActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) > 0);
        // The count before adding: the new member must appear at index n, the end of the list.
        int n = count(rv);
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("王小红", "13900000001")));

        EditText name = a.findViewById(R.id.etName), card = a.findViewById(R.id.etIdCard), phone = a.findViewById(R.id.etPhone);
        // Empty fields are reported one at a time, in the order name, ID card, phone.
        a.findViewById(R.id.btnAdd).performClick();
        waitForToast("请输入姓名");
        name.setText("李大力");
        a.findViewById(R.id.btnAdd).performClick();
        waitForToast("请输入身份证号");
        card.setText("330106198805051211");
        a.findViewById(R.id.btnAdd).performClick();
        waitForToast("请输入手机号");
        phone.setText("13700000002");
        a.findViewById(R.id.btnAdd).performClick();
        waitForToast("添加成功");
        // A successful add clears all three fields, so their concatenation is empty.
        assertEquals("", name.getText().toString() + card.getText() + phone.getText());
        waitUntil(() -> count(rv) == n + 1);
        assertTrue(texts(row(rv, n)).contains("13700000002"));

        // Deleting asks for confirmation first. ok presses the dialog's confirm button, after
        // which the list shrinks back to n.
        tap(row(rv, n), "删除");
        androidx.appcompat.app.AlertDialog d = alertAfter(null);
        assertTrue(texts(d).contains("确定删除吗？"));
        ok(d);
        waitUntil(() -> count(rv) == n);
        assertTrue(texts(row(rv, 0)).contains("13900000001"));
    }
}
