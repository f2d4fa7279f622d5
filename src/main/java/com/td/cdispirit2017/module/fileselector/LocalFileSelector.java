/*
 * Lets the user browse the file system from the external storage root and return one file to the
 * caller. The files list and the adapter are kept in step, so a tapped position picks both the
 * shown label and the File behind it. show rebuilds both for a directory, and the click listener
 * either opens a folder or ends the activity with the chosen path.
 */
package com.td.cdispirit2017.module.fileselector;

import android.content.Intent;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Choose a file on the device: starts at the storage's root, a folder opens, ".." goes up, a file is returned
 * as its absolute path in the extra "file".
 */
public class LocalFileSelector extends BaseWaterMarkActivity {
    /**
     * Entry i is the File shown at row i, including the parent at row 0 when there is one.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_file_selector;
    }

    @Override
    protected void initData() {
        pathView = (TextView) findViewById(R.id.file_selector_path);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = (ListView) findViewById(R.id.file_selector_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("file", file.getAbsolutePath()));
                finish();
            }
        });
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        files.clear();
        adapter.clear();
        // A root directory has no parent, so no ".." row appears there and row 0 is then its first
        // child.
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        // listFiles returns null for a directory that cannot be read, which leaves at most the
        // ".." row.
        File[] children = dir.listFiles();
        if (children != null) {
            // File's natural order compares path names lexicographically.
            Arrays.sort(children);
            for (File child : children) {
                files.add(child);
                // A trailing slash marks folders in the label only, while the File kept in files
                // is unchanged.
                adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        pathView.setText(dir.getAbsolutePath());
    }
}
