/*
 * Draws one row per FileItem: the name without any prefix up to the last "-@-", the size scaled to
 * kb or M with one decimal, and an icon picked from the extension. BaseQuickAdapter calls convert
 * for each bound row, which casts the untyped item and hands it to bindFileItem.
 */
package com.td.cdispirit2017.module.filemanager;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class FileManagerAdapter extends BaseRecyclerAdapter {

    public FileManagerAdapter(List<FileItem> data, int layoutResId) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any non-FileItem in the data fails this cast with ClassCastException.
        FileItem fileItem  = (FileItem)item;
        bindFileItem(helper, fileItem);
    }

    protected void bindFileItem(BaseViewHolder helper, FileItem fileItem) {
        String file = fileItem.getName();
        if (file.contains("-@-")) {
            // Example: "a-@-b-@-plan.pdf" shows as "plan.pdf".
            file = file.substring(file.lastIndexOf("-@-") + 3, file.length());
        }
        ((TextView) helper.getView(R.id.item_file_name)).setText(file);
        // Pattern "0.0" always prints one decimal, so 2048 bytes show as "2.0kb".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Throws NumberFormatException if the size text is not a number, and NullPointerException
        // if it is null.
        double size = Double.parseDouble(fileItem.getSize());
        size /= 1024;
        // Example: "1536" gives 1.5 and shows "1.5kb"; "3145728" gives 3072, so it is divided
        // again to 3.0 and shows "3.0M".
        if (size < 1024) {
            String s = decimalFormat.format(size);
            ((TextView) helper.getView(R.id.item_file_size)).setText(s + "kb");
        } else {
            size /= 1024;
            String s = decimalFormat.format(size);
            ((TextView) helper.getView(R.id.item_file_size)).setText(s + "M");
        }

        // Uses the full name, not the shortened one, and lowercases everything after the last dot,
        // so "Plan.PDF" gives "pdf"; with no dot, lastIndexOf is -1 and the whole name is
        // compared.
        String fileExt = fileItem.getName().substring(fileItem.getName().lastIndexOf(".") + 1, fileItem.getName().length()).toLowerCase();
        // Related extensions share an icon, such as doc and docx, or zip, rar, 7z, tar, bz2 and
        // gz; matches are exact, so "tgz" falls to the default.
        switch (fileExt) {
            case "doc":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_word_64);
                break;
            case "docx":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_word_64);
                break;
            case "xls":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_excel_64);
                break;
            case "xlsx":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_excel_64);
                break;
            case "ppt":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_powerpoint_64);
                break;
            case "pptx":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_powerpoint_64);
                break;
            case "pdf":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_pdf_64);
                break;
            case "jpg":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                break;
            case "gif":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                break;
            case "jpeg":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                break;
            case "png":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                break;
            case "zip":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                break;
            case "rar":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                break;
            case "7z":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                break;
            case "tar":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                break;
            case "bz2":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                break;
            case "gz":
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                break;
            // A dotless name lands here unless the whole name equals a listed extension.
            default:
                helper.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_default);
                break;
        }
    }
}
