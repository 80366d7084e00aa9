/*
 * Checks what the manifest registers, through Robolectric's PackageManager: the push service
 * resolves by its action, the WeChat receiver is exported and needs a permission, and
 * BluetoothService is declared. It also checks that the app's start installs a CrashHandler that
 * logs an uncaught exception and passes it on, and that the source manifest queries three map
 * packages.
 */
package com.lanvanix;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanvanix.push.PushService;
import com.lanvanix.service.BluetoothService;
import com.lanvanix.utils.CrashHandler;
import com.lanvanix.wxapi.AppRegister;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PushService, AppRegister and BluetoothService registered by the manifest; CrashHandler as the default handler; the map apps queried. */
public class ManifestTest extends AppTestBase {

    @Test
    public void servicesAndReceiverResolve() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The action is limited to this package, so only a service this app declares can match.
        ResolveInfo push = pm.resolveService(new Intent("cn.jiguang.user.service.action").setPackage("com.lanvanix"), 0);
        assertEquals(PushService.class.getName(), push.serviceInfo.name);
        List<ResolveInfo> wx = pm.queryBroadcastReceivers(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage("com.lanvanix"), 0);
        // Exactly one receiver may handle the WeChat refresh action.
        assertEquals(1, wx.size());
        assertEquals(AppRegister.class.getName(), wx.get(0).activityInfo.name);
        // Senders of the broadcast must hold this permission.
        assertEquals("com.tencent.mm.plugin.permission.SEND", wx.get(0).activityInfo.permission);
        assertTrue(wx.get(0).activityInfo.exported);
        // getServiceInfo throws NameNotFoundException when the service is not declared, which
        // fails the test.
        assertEquals(BluetoothService.class.getName(),
                pm.getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class), 0).name);
    }

    @Test
    public void crashHandlerLogsAWorkerThreadsExceptionAndPassesItOn() throws Exception {
        // Kept so the finally block can put it back for later tests.
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(app instanceof CrashHandler);
        List<Throwable> passed = new ArrayList<>();
        // This recording handler becomes the one that the CrashHandler installed by the next line
        // passes exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        RuntimeEnvironment.getApplication().onCreate(); // the app's start over the platform's handler
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            });
            worker.start();
            // join makes sure the uncaught handler has finished on the worker thread before the
            // asserts run.
            worker.join();
            // once: the app's start keeps a single log adapter however often the host creates it
            assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("uncaughtException : java.lang.IllegalStateException: worker failed")).count());
            // The exception reaches the previous handler exactly once.
            assertEquals(1, passed.size());
            assertEquals("worker failed", passed.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(app);
        }
    }

    @Test
    public void mapAppsAreVisible() throws Exception {
        // The path is relative to the working directory, so the test has to run from the module
        // directory. Package elements come back in document order.
        NodeList queried = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/AndroidManifest.xml"))
                .getElementsByTagName("package");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < queried.getLength(); i++) names.add(((Element) queried.item(i)).getAttribute("android:name"));
        // The lists are compared in order, so reordering the queries in the manifest fails the
        // test.
        assertEquals(Arrays.asList("com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"), names);
    }
}
