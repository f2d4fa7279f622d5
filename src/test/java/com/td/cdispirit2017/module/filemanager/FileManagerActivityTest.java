/*
 * Runs the file manager screen over real files written to AppConstants.FILE_DIR, which emptyFolder
 * clears before each test. put writes zero-filled files of a given size, and open builds the
 * activity and runs the main looper. list lays the RecyclerView out at a fixed size so its rows
 * exist. rows maps each shown name to its size text. choose taps a row and picks an item from the
 * menu it opens: 0 opens, 1 renames and 2 deletes. A name holding -@- is shown without the part up
 * to and including it.
 */
package com.td.cdispirit2017.module.filemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.constant.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file manager on files put into the download folder under the names downloads give them.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {
    /**
     * Shared by every test; emptyFolder clears it before each test, so files from one test never
     * show in another.
     */
    private final File dir = new File(AppConstants.FILE_DIR);
    private FileManagerActivity activity;

    @Before
    public void emptyFolder() throws Exception {
        dir.mkdirs();
        // mkdirs runs first so listFiles does not return null for a missing folder.
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    @Test
    public void listsEachFileWithItsNameAndSize() throws Exception {
        // The part up to -@- is dropped from the shown name. 1536 bytes show as 1.5kb, and 3 MiB
        // as 3.0M.
        put("1024@1805_3-@-会议纪要.docx", 1536);
        put("photo.png", 3 * 1024 * 1024);
        open();
        Map<String, String> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("1.5kb", rows.get("会议纪要.docx"));
        assertEquals("3.0M", rows.get("photo.png"));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.datanull).getVisibility());
        // With no files, the empty view shows and the list is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.file_manager_recycler).getVisibility());
    }

    @Test
    public void openHandsTheFileToAViewerWithItsType() throws Exception {
        put("7@9-@-report.pdf", 10);
        // a type FileUtil has no opener of its own for
        put("scans.zip", 10);
        open();
        // Each case holds the name shown, the name on disk and the expected MIME type. The Uri
        // path must end in the name on disk, prefix included.
        String[][] cases = {{"report.pdf", "7@9-@-report.pdf", "application/pdf"}, {"scans.zip", "scans.zip", "application/zip"}};
        for (String[] c : cases) {
            choose(c[0], 0);
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(c[2], viewer.getType());
            // shared through the app's FileProvider: a file:// Uri throws from Android 7
            assertEquals("content", viewer.getData().getScheme());
            assertTrue(viewer.getData().getPath().endsWith("/" + c[1]));
            // The read grant lets the viewer open the content Uri.
            assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void renameRenamesTheFileOnDisk() throws Exception {
        put("7@9-@-report.docx", 10);
        open();
        // The new name is typed without a suffix. The old .docx suffix is kept, and the prefix is
        // dropped along with the old name.
        rename("report.docx", "summary");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "summary.docx").exists());
        assertFalse(new File(dir, "7@9-@-report.docx").exists());
        assertTrue(rows().containsKey("summary.docx"));
    }

    @Test
    public void renameRefusesEmptyLongAndSpecialNames() throws Exception {
        put("report.docx", 10);
        put("plan.docx", 10);
        open();
        // The cases in order are an empty name, 31 characters, a #, the unchanged name and an
        // existing file's name. Each must be refused with its own message.
        String[][] cases = {{"", "文件名不能为空"}, {"a123456789b123456789c123456789d", "文件名太长"},
                {"re#port", "文件名不能含有特殊字符"}, {"report", "未修改文件名称"}, {"plan", "已有同名文件"}};
        for (String[] c : cases) {
            rename("report.docx", c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was renamed: both files remain under their first names.
        assertEquals(2, dir.listFiles().length);
        assertTrue(new File(dir, "report.docx").exists());
    }

    @Test
    public void renameOfANameWithoutADotKeepsItWithoutSuffix() throws Exception {
        // downloadFile names a file with no name by the time, without a suffix
        put("1500000000000", 10);
        open();
        // With no dot in the old name, the new one gets no suffix either.
        rename("1500000000000", "notes");
        assertTrue(new File(dir, "notes").exists());
    }

    @Test
    public void deleteRemovesTheFile() throws Exception {
        put("a.txt", 10);
        put("b.txt", 10);
        open();
        choose("a.txt", 2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此文件吗", shadowOf(confirm).getMessage().toString());
        // Delete is confirmed with the neutral button, not the positive one.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(new File(dir, "a.txt").exists());
        // The list reloads after the delete, leaving one row.
        assertEquals(1, rows().size());

        choose("b.txt", 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, dir.listFiles().length);
        // Deleting the last file brings back the empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.datanull).getVisibility());
    }

    /**
     * Writes size zero bytes; only the length matters, since it becomes the size text.
     */
    private void put(String name, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[size]);
        }
    }

    private void open() {
        // setup takes the activity through create, start and resume. Idling the looper lets queued
        // work run before rows are read.
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        // A fixed 480 by 1600 layout makes the RecyclerView create its row views before they are
        // read.
        RecyclerView list = activity.findViewById(R.id.file_manager_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * The rows shown: name to size.
     */
    private Map<String, String> rows() {
        RecyclerView list = list();
        Map<String, String> rows = new HashMap<>();
        // Unlike the contacts list, this one has no header, so every child is a file row. Keys are
        // names, so two rows with the same shown name would collapse into one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.item_file_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.item_file_size)).getText().toString());
        }
        return rows;
    }

    /**
     * Taps the row showing the name and picks the menu item.
     */
    private void choose(String name, int item) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_file_name)).getText().toString().equals(name)) {
                row.performClick();
                AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
                // The menu must carry this title. The item index picks open, rename or delete.
                assertEquals("请选择要进行的操作", shadowOf(menu).getTitle().toString());
                shadowOf(menu).clickOnItem(item);
                idle();
                return;
            }
        }
        // Reached only when no laid-out row shows that name.
        throw new AssertionError("no row " + name);
    }

    private void rename(String name, String newName) {
        choose(name, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(newName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
