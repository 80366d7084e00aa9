/*
 * Exercises the shared HTTP layer against the test server whose base address is in the system
 * property lanvanix.api. One test drives SubscriberCallBack through four cases: a good answer, a
 * refused answer, a 404, and an exception thrown inside onSuccess. Another starts two
 * dialog-showing requests at once through RxjavaClient. The third checks how
 * RetrofitHelper.createMultipartParam turns a map into named parts, then uploads one of them.
 */
package com.lanvanix.http;

import com.lanvanix.AppTestBase;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** What every request goes through: SubscriberCallBack's paths, RetrofitHelper's multipart parts. */
public class HttpRulesTest extends AppTestBase {

    /**
     * Keeps whatever onSuccess receives, so a test can tell a delivered result from none. data
     * stays null when the callback routes the call to its error path.
     */
    private static class Recording extends SubscriberCallBack<ResultData> {
        ResultData data;

        @Override
        protected void onSuccess(ResultData d) {
            data = d;
        }
    }

    @Test
    public void callBackSuccessFailureAndError() {
        Recording ok = new Recording();
        // The next line reads ok.data without waiting, so this login must deliver its result
        // during subscribe.
        AppClient.getApiService().login("13800000000", "123456", "http-test-device").subscribe(ok);
        assertEquals("13800000000", ok.data.userinfo.mobile);

        // A wrong password makes the server answer with a failure code. SubscriberCallBack must
        // show that as a toast of the server's message and never call onSuccess.
        AppClient.getApiService().login("13800000000", "000000", "http-test-device").subscribe(new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData d) {
                fail("code 0 reached onSuccess");
            }
        });
        assertEquals("密码错误", toast());

        // Swapping /api/ for /none/ makes the same request hit a path that answers 404. The test
        // relies on getApiService reading the property anew for each call. The finally block
        // restores the property, so later requests go to the real API again.
        String api = System.getProperty("lanvanix.api");
        System.setProperty("lanvanix.api", api.replace("/api/", "/none/")); // answers 404
        try {
            Recording error = new Recording();
            AppClient.getApiService().getNoticeList().subscribe(error);
            assertEquals("网络错误", toast());
            // A transport failure must not reach onSuccess, so data stays null.
            assertEquals(null, error.data);
        } finally {
            System.setProperty("lanvanix.api", api);
        }
        // Clears the earlier toast, so the next assertion can only pass on a toast raised by the
        // throwing callback.
        ShadowToast.reset();
        // Here onSuccess itself throws. The exception must end in the same error toast rather than
        // escape subscribe.
        AppClient.getApiService().getNoticeList().subscribe(new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData d) {
                throw new IllegalStateException("thrown by onSuccess");
            }
        });
        assertEquals("网络错误", toast());
    }

    @Test
    public void overlappingRequestsEachCloseTheirDialog() {
        // A set-up Activity gives RxjavaClient a window in which its progress dialogs can show.
        RxjavaClient client = new RxjavaClient(Robolectric.buildActivity(Activity.class).setup().get());
        client.addSubscription(true, AppClient.getApiService().getNoticeList(), new Recording());
        client.addSubscription(true, AppClient.getApiService().getNoticeList(), new Recording());
        // Each request added with the flag true opens its own dialog, so two overlapping calls
        // show two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Passes only when every shown dialog has closed. Each request must therefore dismiss the
        // dialog it opened, not just the latest one.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8, so a text part's content can
     * be compared.
     */
    private static String text(RequestBody body) throws Exception {
        Buffer b = new Buffer();
        body.writeTo(b);
        return b.readUtf8();
    }

    @Test
    public void multipartNamesFilePartsAndFallsBackToJpeg() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The four files cover the content-type cases: a known extension, no dot, a dot with
        // nothing after it, and an unknown extension.
        File png = new File(dir, "a.png"), bare = new File(dir, "log"), dotted = new File(dir, "b."), odd = new File(dir, "c.zzq");
        for (File f : new File[]{png, bare, dotted, odd})
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3});
            }
        Map<String, Object> in = new LinkedHashMap<>();
        in.put("picture", png);
        in.put("n", 5);
        // A null value still yields a text part, whose content is the string "null".
        in.put("none", null);
        in.put("x", bare);
        in.put("y", dotted);
        in.put("z", odd);
        Map<String, RequestBody> parts = RetrofitHelper.createMultipartParam(in);
        // A File value gets a key that carries its filename, picture"; filename="a.png. This makes
        // the part header name the file, and the png extension maps to image/png.
        assertEquals("image/png", parts.get("picture\"; filename=\"a.png").contentType().toString());
        assertEquals("5", text(parts.get("n")));
        assertEquals("null", text(parts.get("none")));
        assertTrue(parts.get("n").contentType().toString().startsWith("text/plain"));
        // No extension, an empty extension and an unrecognised one all fall back to image/jpeg.
        for (String key : new String[]{"x\"; filename=\"log", "y\"; filename=\"b.", "z\"; filename=\"c.zzq"})
            assertEquals(key, "image/jpeg", parts.get(key).contentType().toString());

        // the server sees a file part named after the file
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("picture", png);
        // toBlocking waits for the upload to finish. The server stores the file under uploads/ and
        // keeps the .png extension, which shows the filename reached it.
        String path = AppClient.getApiService().upload(RetrofitHelper.createMultipartParam(upload)).toBlocking().first().data.path;
        assertTrue(path, path.startsWith("uploads/") && path.endsWith(".png"));
    }
}
