/*
 * Covers contract download and preview. The contract list shows the user's one contract row;
 * tapping it downloads the PDF through FileDownload and opens DocumentPreviewActivity with the
 * saved path. A second tap reuses the file already on disk. The second test calls FileDownload
 * directly for a file the server lacks, and expects onError with nothing left in the target
 * folder.
 */
package com.lanvanix.ui;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvanix.R;
import com.lanvanix.http.FileDownload;
import com.lanvanix.ui.activity.DocumentPreviewActivity;
import com.lanvanix.ui.activity.MyContractActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** MyContractActivity -> FileDownload -> DocumentPreviewActivity. */
public class ContractTest extends ScreenBase {
    /**
     * Gives each test a fresh empty folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void contractDownloadsOnceAndPreviews() throws Exception {
        login();
        MyContractActivity a = start(MyContractActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil(() -> count(rv) == 1);
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("车牌号：浙A·L0001", "合同生效中")));

        row(rv, 0).performClick();
        Intent preview = nextStarted(a);
        assertEquals(DocumentPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File pdf = new File(preview.getStringExtra("filePath"));
        assertEquals("contract-1.pdf", pdf.getName());
        // Read as ISO-8859-1, so each byte maps to one char and the %PDF header can be compared as
        // a string.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // No file with a .part suffix may remain next to the finished PDF.
        assertFalse(new File(pdf.getPath() + ".part").exists());
        DocumentPreviewActivity p = start(DocumentPreviewActivity.class, preview);
        // The preview lists the file name and its length in bytes on two lines.
        assertTrue(texts(p.findViewById(R.id.rlRoot)).contains("contract-1.pdf\n" + pdf.length() + " B"));

        // Overwriting the file proves the second tap does not download again: the same path opens
        // and the content is still the overwritten text.
        Files.write(pdf.toPath(), "kept".getBytes());
        row(rv, 0).performClick();
        assertEquals(pdf.getPath(), nextStarted(a).getStringExtra("filePath"));
        assertEquals("kept", new String(Files.readAllBytes(pdf.toPath())));
    }

    @Test
    public void failedDownloadReportsErrorAndLeavesNoFile() throws Exception {
        File dir = tmp.newFolder();
        Exception[] error = new Exception[1];
        new FileDownload(dir.getPath(), "c.pdf").download("http://127.0.0.1:" + server.port() + "/files/contract-2.pdf", new FileDownload.Callback() {
            public void onSuccess(File file) {
                fail("no contract 2");
            }

            // Progress is ignored; only the final callback matters.
            public void inProgress(float progress, long total) {
            }

            public void onError(Exception e) {
                error[0] = e;
            }
        });
        waitUntil(() -> error[0] != null);
        // The folder must be empty, so a failed download leaves neither the target file nor a
        // partial one.
        assertEquals(0, dir.list().length);
    }
}
