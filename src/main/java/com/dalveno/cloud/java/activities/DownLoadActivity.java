/*
 * Downloads the file named by the "url" extra into local storage, widens a bar to show progress,
 * then closes the screen. The first pre-draw of the bar's parent measures the full bar width. It
 * then starts the download if file permission is held, or asks for it, and the permission result
 * can also start it. OkHttp delivers the response on a background thread, where saveFile copies
 * the stream and posts each view change to the UI thread. The activity closes three seconds after
 * the end.
 */
package com.dalveno.cloud.java.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.JavaToolbarBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownLoadActivity extends JavaToolbarBaseActivity {
    /**
     * The bar whose width is set in pixels to show how much has been written.
     */
    View proView;

    TextView textView;
    /**
     * Full bar width in pixels, taken from the bar parent's measured width; it stays zero until
     * the first pre-draw.
     */
    int progressall;

    @Override
    public int getContentId() {
        return R.layout.activity_download;
    }

    @Override
    public void onContentCreate(Bundle savedInstanceState) {
        setStatusBarLightFont();
        final String url = getIntent().getStringExtra("url");
        setTitle("下载文件");
        textView.setText("等待下载中");
        ((View) proView.getParent()).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (checkPermission(mContext, FILE_PERMISSIONS)) {
                    okHttpDownload(url);
                } else {
                    applyPermissions(mContext, 20013, FILE_PERMISSIONS);
                }
                // This is set in the same UI callback, so it is in place before any progress
                // update posted from the download thread can run.
                progressall = ((View) proView.getParent()).getMeasuredWidth();
                ((View) proView.getParent()).getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. The permission state alone decides between starting the
        // download and closing with a toast.
        if (checkPermission(mContext, FILE_PERMISSIONS)) {
            okHttpDownload(getIntent().getStringExtra("url"));
        } else {
            ToastUtils.showShort("未获取文件读写权限");
            finish();
        }
    }

    protected void okHttpDownload(final String strurl) {
        // okhttp 下载文件
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(strurl).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("tag", "onFailure: " + e.getMessage());
                finish();
                ToastUtils.showShort("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status (404, 500) is a failed download, not a file to keep.
                if (!response.isSuccessful()) {
                    // The unused response is closed to free its connection before the status code
                    // goes down the failure path.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                ResponseBody body = response.body();
                InputStream in = body.byteStream();
                // contentLength is -1 when the server sends no length, which saveFile treats as
                // unknown.
                saveFile(in, getSaveFilePath(strurl), body.contentLength());
            }
        });
    }

    /**
     * Runs on the download thread, so every view change goes through runOnUiThread. On success, or
     * when the file is already complete, it fills the bar and closes the screen after a delay. On
     * any exception it shows a toast and closes at once.
     */
    private void saveFile(InputStream in, String filepath, final long length) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText("下载中");
            }
        });
        FileOutputStream fos = null;
        try {
            final File file = new File(filepath);
            Log.i("BaseActivity", "文件保存路径：" + filepath + " 文件是否存在：" + file.exists());
            // A missing file is created. An existing file at least as long as length counts as
            // already downloaded, so the bar is filled and the screen closes. A shorter file, or
            // any file when the length is unknown (-1), is deleted and written again from the start.
            if (!file.exists())
                file.createNewFile();
            else if (length >= 0 && file.length() >= length) {
                in.close();
                // file exists! return!
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created inside the UI-thread runnable, so the delayed
                        // finish runs on the main looper three seconds later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);
                        ToastUtils.showShort("文件已经下载");
                        textView.setText("文件已经下载");
                        proView.setLayoutParams(new RelativeLayout.LayoutParams(progressall, proView.getLayoutParams().height));
                    }
                });
                return;
            } else {
                // file exists, file length < body length
                file.delete();
            }

            // Opening the stream creates the file again after the delete above and writes it from
            // byte zero.
            fos = new FileOutputStream(file);
            // Copies in 10 KiB chunks, and process counts the bytes written so far.
            byte[] buffer = new byte[10 * 1024];
            int len;
            long process = 0;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                process += len;
                // The runnable needs a final copy to capture this chunk's running total.
                final long finalProcess = process;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Multiplying before dividing keeps integer precision. For example,
                        // progressall 1000, finalProcess 2500 and length 10000 give a width of 250
                        // px. An unknown length (-1) leaves the bar empty until the end.
                        proView.setLayoutParams(new RelativeLayout.LayoutParams(length > 0 ? (int) (progressall * finalProcess / length) : 0, proView.getLayoutParams().height));
                    }
                });
            }
            in.close();
            fos.close();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);
                    ToastUtils.showShort("下载完毕");
                    proView.setLayoutParams(new RelativeLayout.LayoutParams(progressall, proView.getLayoutParams().height));
                    textView.setText("下载完毕");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Either stream may still be open here, so both are closed without raising a further
            // exception before the screen closes.
            CloseUtils.closeIOQuietly(in, fos);
            finish();
            ToastUtils.showShort("下载失败");
        }
    }
}
