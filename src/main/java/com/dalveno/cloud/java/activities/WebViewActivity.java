/*
 * Lets a page loaded in the web view open server files as PDFs. The activity exposes itself to
 * page scripts and turns a JSON file reference into a download URL and a local file name. It
 * checks that the name stays inside a shared folder under Downloads, then asks for the storage
 * permission. If a local copy is already on disk it opens straight away; otherwise it is fetched
 * on a worker thread behind a progress dialog and opened when the download finishes. The open
 * dialog is kept in a field so the back key closes it before leaving the activity.
 */
package com.dalveno.cloud.java.activities;

import android.app.ProgressDialog;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.dalveno.cloud.base.BaseWebActivity;
import com.dalveno.cloud.dialog.PdfViewDialog;
import com.dalveno.cloud.util.SaveFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseWebActivity {
    private PdfViewDialog pdfViewDialog;
    /**
     * Folder that every local copy is read from and checked against, built once for each activity
     * instance.
     */
    String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "AppFiles";

    @Override
    public void initWeb(WebView webView) {
        // Page scripts can now call itemfileclick as demo.itemfileclick(json).
        webView.addJavascriptInterface(this, "demo");
    }

    @JavascriptInterface
    public void itemfileclick(String data) {
        // Expects JSON with filePath and fileName; if fileName is missing, the toString call
        // throws.
        Map map = new Gson().fromJson(data, Map.class);
        getPermission("http://files.example:8080/upload/" + map.get("filePath") + "/" + map.get("fileName"), map.get("fileName").toString());
    }

    private void getPermission(String url, String fileName) {
        // Stops before asking for permission when the name would resolve outside the folder.
        if (!isInDir(fileName)) {
            return;
        }
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                //有权限
                String filePath = dirName + File.separator + fileName;
                //文件不存在，弹框下载，存在直接打开
                if (FileUtils.isFileExists(filePath)) {
                    viewFile(filePath);
                } else {
                    downloadDialog(url, fileName);
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                //无权限
                ToastUtils.showLong("您已拒绝查看本地文件权限，请前往应用权限设置中打开");
            }
        }).request();
    }

    private boolean isInDir(String fileName) {
        try {
            String base = new File(dirName).getCanonicalPath();
            String target = new File(dirName, fileName).getCanonicalPath();
            // Appending the separator also rejects the folder itself: an empty name resolves to
            // base and fails, a.pdf resolves to base/a.pdf and passes, and ../x climbs out of the
            // folder and fails.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadDialog(String url, String fileName) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式为水平进度条
        pd.setMessage("加载中...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The download runs off the main thread, and opening the dialog needs the UI thread, so
        // the result is handed back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String savePath = SaveFileUtils.downloadFile(url, pd, fileName);
                    sleep(1000);
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewFile(savePath);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.showShort("下载失败");
                }
            }
        }.start();
    }

    public void viewFile(String filePath) {
        pdfViewDialog = new PdfViewDialog(this, filePath);
        new XPopup.Builder(this).asCustom(pdfViewDialog)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open PDF dialog and only leaves the activity when no dialog is
        // showing.
        if (pdfViewDialog != null && pdfViewDialog.isShow()) {
            pdfViewDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
