package com.dalveno.cloud.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking download into Download/AppFiles under the given name, moving the progress dialog as the
 * bytes arrive; a failed one throws and leaves no file. Must not run on the UI thread.
 */
public class SaveFileUtils {
    public static String downloadFile(String url, ProgressDialog pd, String fileName) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AppFiles");
        if (!dir.exists() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        File file = new File(dir, fileName);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            pd.setMax((int) response.body().contentLength());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[10 * 1024];
                int len;
                int total = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);
                }
            } catch (Exception e) {
                // A cut-off copy is not kept, so the next tap downloads the file again.
                file.delete();
                throw e;
            }
        }
        return file.getAbsolutePath();
    }
}
