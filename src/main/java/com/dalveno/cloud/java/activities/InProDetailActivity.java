/*
 * Detail screen for one inspection task. It shows the task's name, tags and assignee from the
 * "data" JSON extra, then requests the task's attachments by record id under module "task_if" and
 * lists them in a three-column FileAdapter grid. When the adapter reports a file through
 * DownLoadFileListener, storage permission is requested. A copy already saved under
 * Downloads/AppFiles opens directly in PdfViewDialog; otherwise the file is downloaded on a
 * background thread behind a progress dialog and then opened. Back closes an open viewer before
 * leaving the screen.
 */
package com.dalveno.cloud.java.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.dalveno.cloud.R;
import com.dalveno.cloud.dialog.PdfViewDialog;
import com.dalveno.cloud.interfaces.DownLoadFileListener;
import com.dalveno.cloud.java.adapter.FileAdapter;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.dalveno.cloud.util.SaveFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InProDetailActivity extends JavaToolbarBaseActivity {
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_detail)
    TextView txtDetail;
    @BindView(R.id.txt_man)
    TextView txtMan;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Local copies are looked up here by file name; for a file named a.pdf, getPermission checks
     * dirName + separator + "a.pdf".
     */
    String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "AppFiles";
    /**
     * Kept so onBackPressed can close the viewer instead of leaving the screen.
     */
    private PdfViewDialog pdfViewDialog;

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        setTitle("巡检管理");
        Gson gson = new Gson();
        // assigneeName, tags, name and id must all be present in the "data" JSON, since the first
        // three are dereferenced directly.
        Map<String, Object> orderInfo = gson.fromJson(getIntent().getStringExtra("data"), Map.class);
        txtMan.setText(orderInfo.get("assigneeName").toString());
        txtDetail.setText(orderInfo.get("tags").toString());
        txtName.setText(orderInfo.get("name").toString());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        showProgress("加载中");
        final Map<String, Object> params = new HashMap<>();
        // The id is passed as Gson parsed it: a JSON number such as 12 arrives here as the Double
        // 12.0.
        params.put("recordId", orderInfo.get("id"));
        params.put("moduleCode", "task_if");
        RuntHTTPApi.toReApi("app/assistant/attachmentClient/selectByRecordId", params, new MyStringCallBack(this, new ResPonse() {
            @Override
            public void doSuccess(Object obj) {
                FileAdapter fileAdapter = new FileAdapter(new Gson().fromJson(obj.toString(), List.class), new DownLoadFileListener() {
                    @Override
                    public void setResult(String filePath, String fileName) {
                        getPermission(filePath, fileName);
                    }
                });
                // With no attachments, no adapter is set, so the grid stays empty.
                if (fileAdapter.getData().size() == 0) {
                    return;
                }
                recyclerView.setAdapter(fileAdapter);
            }
        }));
    }

    private void getPermission(String filePath, String fileName) {
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // The cached copy is found by file name alone, so two different
                        // attachments with the same name share one local file.
                        String fileLocalPath = dirName + File.separator + fileName;
                        if (FileUtils.isFileExists(fileLocalPath)) {
                            viewFile(fileLocalPath);
                        } else {
                            downloadDialog(filePath, fileName);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showLong("您已拒绝查看本地文件权限，请前往应用权限设置中打开");
                    }
                })
                .request();
    }

    private void downloadDialog(String filePath, String fileName) {
        //进度条
        final ProgressDialog p = new ProgressDialog(this);
        p.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);    //水平进度条
        p.setMessage("加载中...");
        p.setCanceledOnTouchOutside(false);                                           //点击外部不可取消
        p.show();
        //创建一个下载的线程
        Thread downThread = new Thread() {
            public void run() {
                try {
                    // The progress dialog p is passed to SaveFileUtils.downloadFile along with the
                    // remote path and the name to save under.
                    String savePath = SaveFileUtils.downloadFile(filePath, p, fileName);
                    // Keeps the progress dialog on screen for one more second after the download
                    // returns.
                    Thread.sleep(1000);
                    p.dismiss();
                    // The viewer builds a dialog, so it is posted to the UI thread instead of
                    // being opened from the download thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            viewFile(savePath);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    p.dismiss();
                    ToastUtils.showShort("下载失败");
                }
            }
        };
        downThread.start();//启动
    }

    public void viewFile(String filePath) {
        // Each call creates a new dialog and replaces the stored reference, so back only checks
        // the most recent viewer.
        pdfViewDialog = new PdfViewDialog(InProDetailActivity.this, filePath);
        new XPopup.Builder(this)
                .asCustom(pdfViewDialog)
                .show();
    }

    @Override
    public void onBackPressed() {
        if (pdfViewDialog != null && pdfViewDialog.isShow()) {
            pdfViewDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_in_process_detail;
    }
}
