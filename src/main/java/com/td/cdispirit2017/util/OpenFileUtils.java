/*
 * Builds a view intent for any file. It guesses the MIME type from the extension and picks a
 * content Uri or a file Uri by Android version.
 */
package com.td.cdispirit2017.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.td.cdispirit2017.base.BaseApplication;

import java.io.File;

/**
 * Opening a file whose kind the app does not know.
 */
public class OpenFileUtils {
    /**
     * A view intent for the file, typed by its extension, or "*&#47;*" so that any viewer may offer itself.
     */
    public static Intent getOpenFileIntent(File file) {
        String name = file.getName();
        // The text after the last dot, lower-cased, so "a.PDF" looks up "pdf"; a name with no dot
        // is looked up whole.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the returned intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 a file:// Uri handed to another app throws; FileUtil's opener shares through its FileProvider
        Uri data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(BaseApplication.getContext(), "com.td.cdispirit2017.provider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(data, type == null ? "*/*" : type);
        return intent;
    }
}
