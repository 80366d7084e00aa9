/*
 * Checks identity verification in CheckIdentityActivity. The screen loads the user's name and ID
 * number and refuses submit until both photo slots are uploaded. After submit it opens H5Activity
 * on the auth page and finishes. The photo helper acts as the camera app: it picks the camera
 * entry, writes a JPEG to the output Uri the screen asked for, returns RESULT_OK and waits for the
 * upload dialog to close.
 */
package com.lanvanix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lanvanix.R;
import com.lanvanix.ui.activity.CheckIdentityActivity;
import com.lanvanix.ui.activity.H5Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CheckIdentityActivity (upload both sides, submit, auth page). */
public class IdentityTest extends ScreenBase {

    /** Taps the side, takes a photo as the camera app would and waits for its upload. */
    static void photo(Activity a, int side) throws IOException {
        // The dialog showing before the tap is kept, so alertAfter finds the chooser that opens
        // afterwards and not an older one.
        Dialog prev = ShadowDialog.getLatestDialog();
        a.findViewById(side).performClick();
        pick(alertAfter(prev), 0);
        // The camera request comes from the for-result queue, which carries the intent with
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity(); // the same camera start, off the started list
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen expects the photo at the EXTRA_OUTPUT path, so the file is written there; its
        // folder may not exist yet.
        File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Result data is null, as when a camera writes to EXTRA_OUTPUT; the screen reads the file
        // itself.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uploadsBothSidesSubmitsAndOpensAuthPage() throws IOException {
        login();
        CheckIdentityActivity a = start(CheckIdentityActivity.class, null);
        waitUntil(() -> "王小明".equals(((TextView) a.findViewById(R.id.tvName)).getText().toString()));
        assertEquals("330102199001011234", ((TextView) a.findViewById(R.id.tvCarId)).getText().toString());
        a.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请先上传证件正反面");
        photo(a, R.id.ivLeft);
        a.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请先上传证件正反面");
        photo(a, R.id.ivRight);

        a.findViewById(R.id.btnSubmit).performClick();
        // The next activity is taken before the toast is read, which checks that submit both shows
        // the success message and hands off.
        Intent auth = nextStarted(a);
        assertEquals("提交成功", toast());
        assertEquals(H5Activity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getStringExtra("url").contains("/page/auth?flowId="));
        // view_file must be false; true is the default, so a missing extra would fail the check.
        assertFalse(auth.getBooleanExtra("view_file", true));
        assertTrue(a.isFinishing());
    }
}
