/*
 * Lists attached files by display name, with two actions on each row. Tapping the row area passes
 * the file's server URL and stored name to the listener for the caller to handle. Tapping the view
 * button downloads the file through the hosting activity, then renames the saved file to its
 * display name in the same folder.
 */
package com.dalveno.cloud.java.adapter;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalveno.cloud.R;
import com.dalveno.cloud.interfaces.DownLoadFileListener;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.base.JavaBaseActivity;
import com.dalveno.cloud.java.holder.FileHolder;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.ResPonse;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FileAdapter extends BaseAdapter<Map, FileHolder> {
    /**
     * May be null, in which case row taps do nothing.
     */
    private DownLoadFileListener downLoadFileListener = null;
    String dirName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "AppFiles";

    public FileAdapter(List list, DownLoadFileListener downLoadFileListener) {
        super(list);
        this.downLoadFileListener = downLoadFileListener;
    }

    @Override
    protected void bindView(FileHolder holder, Map data, int position) {
        holder.mLinearFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downLoadFileListener != null) {
                    // The URL is the upload root, then filePath, then fileName; fileName must be
                    // present or toString throws.
                    downLoadFileListener.setResult("http://files.example:8080/upload/" + data.get("filePath") + "/" + data.get("fileName"), data.get("fileName").toString());
                }
            }
        });
        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: the list sits in a JavaBaseActivity, which supplies startDownload.
                JavaBaseActivity activity = (JavaBaseActivity) holder.itemView.getContext();
                activity.startDownload("http://files.example:8080/upload/" + data.get("filePath") + "/" + data.get("fileName"), new ResPonse() {
                    @Override
                    public void doSuccess(Object obj) {
                        ToastUtils.showShort("文件下载成功");
                        // obj is taken as the saved file's path, and the file keeps its folder but
                        // takes displayName as its name.
                        File oldName = new File(obj.toString());
                        File newName = new File(oldName.getParent() + "/" + data.get("displayName"));
                        //文件（夹）重命名
                        oldName.renameTo(newName);
                    }

                    @Override
                    public void doError(Object obj) {
                        // The error path renames the file the same way, also treating obj as a
                        // path.
                        MyLog.i(TAG, "obj:" + obj.toString());

                        File oldName = new File(obj.toString());
                        File newName = new File(oldName.getParent() + "/" + data.get("displayName"));
                        //文件（夹）重命名
                        oldName.renameTo(newName);
                    }
                });
            }
        });

        MyLog.i(TAG, "txttitle:" + holder.txtTitle + " filename:" + data.get("filePath"));
        String title = data.get("displayName").toString();
        // Names longer than 15 characters are cut to 12 plus an ellipsis, so a 20-character name
        // shows as 15 characters: 12 letters and three dots.
        if (title.length() > 15) {
            title = title.substring(0, 12) + "...";
        }
        holder.txtTitle.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(getRootView(parent, R.layout.item_file, viewType));
    }
}
