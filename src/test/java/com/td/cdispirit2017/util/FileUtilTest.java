/*
 * These tests check the type, content URI, read grant and clear extras of the intents FileUtil
 * builds to open downloaded files.
 */
package com.td.cdispirit2017.util;

import android.content.Intent;

import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.constant.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @After
    public void keepFiles() {
        // retainDownloadFile is static and one test sets it to "0", so it is cleared after every
        // test.
        BaseApplication.retainDownloadFile = null;
    }

    private static String put(String name) throws Exception {
        // Each helper call writes a three-byte file into AppConstants.FILE_DIR and returns its
        // path.
        File file = new File(AppConstants.FILE_DIR, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void opensAPdfADocAndAnImageWithTheirTypes() throws Exception {
        // The upper-case ".DOC" still gives the Word type, so the extension is matched without
        // regard to case.
        String[][] cases = {{"plan.pdf", "application/pdf"}, {"minutes.DOC", "application/msword"},
                {"photo.jpg", "image/*"}};
        for (String[] c : cases) {
            Intent intent = FileUtil.createOpenIntent(put(c[0]));
            assertEquals(c[1], intent.getType());
            // The file is handed out as a content URI, not a file path, together with a read
            // grant.
            assertEquals("content", intent.getData().getScheme());
            assertTrue(intent.getData().getPath().endsWith("/" + c[0]));
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // With retainDownloadFile unset, no clear extras are added.
            assertFalse(intent.hasExtra("ClearFile"));
        }
    }

    /**
     * When downloads are not to be kept, office and pdf viewers are asked to remove the file and its trace.
     */
    @Test
    public void documentsAreClearedAfterViewingWhenDownloadsAreNotKept() throws Exception {
        BaseApplication.retainDownloadFile = "0";
        Intent pdf = FileUtil.createOpenIntent(put("plan.pdf"));
        assertTrue(pdf.getBooleanExtra("ClearFile", false) && pdf.getBooleanExtra("ClearTrace", false));
        // An image gets no clear extras even when downloads are not kept.
        assertFalse(FileUtil.createOpenIntent(put("photo.png")).hasExtra("ClearFile"));
    }
}
