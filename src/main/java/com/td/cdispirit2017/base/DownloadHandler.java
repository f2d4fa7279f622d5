/*
 * Handles WebView download requests by showing a DownloadDialog for the URL. When the URL carries
 * a DOWN_PRIV query parameter, the dialog also receives whether downloading is permitted;
 * otherwise only the dialog flag is passed.
 */
package com.td.cdispirit2017.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.td.cdispirit2017.old.widgets.DownloadDialog;

/**
 * 下载dialog
 */
public class DownloadHandler implements DownloadListener {
	private Context context;
  private boolean dialogEnabled;

	public DownloadHandler(Context context, boolean dialogEnabled) {
		this.context = context;
    this.dialogEnabled = dialogEnabled;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// The check needs the literal "&DOWN_PRIV=", so a URL where DOWN_PRIV directly follows "?"
		// takes the else branch.
		if (url.contains("&DOWN_PRIV=")) {
			// 下载文件权限控制
			String privStr = Uri.parse(url).getQueryParameter("DOWN_PRIV");
			// Starts false, so a missing or empty value denies downloading.
			boolean canDown = false;
			// Only the parameter's own value counts: a "0" in it disables downloading.
			if (!TextUtils.isEmpty(privStr) && !privStr.contains("0")) {
				canDown = true;
			}
			DownloadDialog dialog = new DownloadDialog(dialogEnabled, canDown);
			dialog.show(context, url);
		} else {
			DownloadDialog dialog = new DownloadDialog(dialogEnabled);
			dialog.show(context, url);
		}
	}

}
