/*
 * Shows the files of AppConstants.FILE_DIR in a list and lets the user open, rename or delete one.
 * A tap on a row stores that row's name and path in fields. It then opens a menu whose choice
 * comes back to onClick as an index. The rename step also stores the split name and an EditText,
 * which the rename dialog's confirm reads later. So onItemClick must run before any menu action,
 * and the rename step must run before its confirm.
 */
package com.td.cdispirit2017.module.filemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseWaterMarkActivity;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.module.dialog.DialogHelper;
import com.td.cdispirit2017.util.FileUtil;
import com.td.cdispirit2017.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists the files under AppConstants.FILE_DIR. This one listener handles two kinds of click: the item
 * menu (which = 0..2) and the rename dialog's positive button.
 */
public class FileManagerActivity extends BaseWaterMarkActivity implements DialogInterface.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.file_manager_recycler)
    RecyclerView rvFileList;
    @BindView(R.id.datanull)
    LinearLayout llNoData;

    /**
     * Replaced on every loadFileList; onItemClick indexes it by row position, which lines up
     * because this same list is handed to the adapter.
     */
    private List<FileItem> fileList;
    private FileManagerAdapter adapter;
    private EditText nameInput = null;
    private String fileName;
    /**
     * Extension with its dot, set in case 1 together with a fresh nameInput, and appended back to
     * the typed name on confirm.
     */
    private String suffix;
    private String filePath;

    /**
     * Order matters: setItems reports the tapped index as which, so entry 0 opens, 1 renames and 2
     * deletes in onClick.
     */
    private final String[] menuItems = new String[]{"打开文件", "重命名", "删除文件"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_manager;
    }

    @Override
    public void initView() {
        rvFileList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFileList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new FileManagerAdapter(null, R.layout.item_file_list);

        adapter.setOnItemClickListener(this);
        rvFileList.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        loadFileList();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * listFiles gives an empty list for a folder it cannot read, which shows the no-data view.
     */
    public void loadFileList() {
        fileList = FileUtil.listFiles(AppConstants.FILE_DIR);

        // A null list means the read failed: the dialog's confirm button calls loadFileList again,
        // and its cancel button only dismisses.
        if (fileList == null) {
            new DialogHelper().showConfirmDialog(this, "文件读取错误,确定重新加载", "警告",
                    (di, i) -> onRetryConfirm(di, i),
                    (di, i) -> dismissDialog(di, i));
            return;
        }
        // An empty list shows the no-data view instead of the list and leaves the adapter's rows
        // untouched.
        if (fileList.size() <= 0) {
            llNoData.setVisibility(View.VISIBLE);
            rvFileList.setVisibility(View.GONE);
            return;
        }
        adapter.setNewData(fileList);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onRetryConfirm(DialogInterface dialog, int which) {
        loadFileList();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: //打开文件
                try {
                    // The path is rebuilt from FILE_DIR and the stored form of the row name, not
                    // taken from filePath; the break on a null intent still reaches the dismiss
                    // below.
                    Intent it = FileUtil.createOpenIntent(AppConstants.FILE_DIR + "/" + FileUtil.getStoredFileName(fileName));
                    if (it == null) {
                        ToastUtil.show("无法打开该文件", 1000);
                        break;
                    }
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("无法打开该文件", 1000);
                }
                break;

            case 1: //重命名
                nameInput = new EditText(this);
                // 去掉“-@-”及其之前的部分
                if (fileName.contains("-@-")) {
                    // Example: "x-@-report.docx" becomes "report.docx"; this cuts after the first
                    // marker, while the adapter cuts after the last.
                    fileName = fileName.substring(fileName.indexOf("-@-") + 3, fileName.length());
                }
                // suffix keeps the dot. For "report.docx", suffix is ".docx" and the input shows
                // only "report"; a name without a dot has no suffix.
                int dot = fileName.lastIndexOf(".") < 0 ? fileName.length() : fileName.lastIndexOf(".");
                suffix = fileName.substring(dot, fileName.length());
                nameInput.setText(fileName.substring(0, dot));
                // The positive button routes back to this onClick as BUTTON_POSITIVE; the cancel
                // button has no listener and just closes.
                new AlertDialog.Builder(this)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", this)
                        .setView(nameInput)
                        .show();
                break;

            case 2: //删除
                new AlertDialog.Builder(this)
                        .setTitle("注意")
                        .setMessage("确定删除此文件吗")
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is reloaded whatever delete returns.
                                File file = new File(filePath);
                                if (file.delete()) {
                                    loadFileList();
                                } else {
                                    loadFileList();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;

            // Reached only from the rename dialog; BUTTON_POSITIVE is negative, so it cannot clash
            // with menu indices 0 to 2.
            case DialogInterface.BUTTON_POSITIVE: //确定修改文件名
                // If the typed name plus the kept suffix equals the current name, nothing changes;
                // each return in this case skips the explicit dismiss at the end.
                if (fileName.equals(nameInput.getText().toString() + suffix)) {
                    ToastUtil.show("未修改文件名称", 1000);
                    return;
                } else {
                    fileName = nameInput.getText().toString() + suffix;
                    if (TextUtils.isEmpty(nameInput.getText().toString())) {
                        ToastUtil.show("文件名不能为空", 1000);
                        return;
                    } else if (nameInput.getText().toString().length() > 30) {
                        ToastUtil.show("文件名太长", 1000);
                        return;
                    } else if (Pattern.compile("[?|!|=|(|)|#|%|&||/]").matcher(fileName).find()) {
                        ToastUtil.show("文件名不能含有特殊字符", 1000);
                        return;
                    } else {
                        File newFile;
                        try {
                            // Files whose parent path contains FILE_DIR get the encoded name
                            // placed directly in FILE_DIR; others keep their own folder and the
                            // plain name.
                            if (new File(filePath).getParent().contains(AppConstants.FILE_DIR)) {
                                newFile = new File(AppConstants.FILE_DIR + "/" + FileUtil.encodeFileName(fileName));
                            } else {
                                newFile = new File(new File(filePath).getParent() + "/" + fileName);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            ToastUtil.show("修改失败", 1000);
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException ends the rename without a message.
                            return;
                        }
                        // An existing target is refused instead of being passed to renameTo.
                        if (newFile.exists()) {
                            ToastUtil.show("已有同名文件", 1000);
                            return;
                        } else {
                            if (new File(filePath).renameTo(newFile)) {
                                ToastUtil.show("修改成功", 1000);
                                loadFileList();
                            } else {
                                ToastUtil.show("修改失败", 1000);
                            }

                        }
                    }
                }
                break;

        }
        // Reached by every case that breaks and by which values that match no case, such as the
        // menu's cancel button.
        dialog.dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored for onClick, which runs after the user picks from the menu.
        fileName = fileList.get(position).getName();
        filePath = fileList.get(position).getPath();
        new AlertDialog.Builder(this)
                .setItems(menuItems, this)
                .setTitle("请选择要进行的操作")
                .setNegativeButton("取消", this)
                .show();
    }
}
