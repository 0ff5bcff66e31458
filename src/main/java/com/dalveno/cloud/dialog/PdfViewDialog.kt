/*
 * Shows one local document full-screen in a TbsReaderView from the Tencent X5 SDK, inside an
 * XPopup full-screen popup. onCreate makes the back button dismiss the popup and creates the
 * reader. It adds the reader to the container so it fills it. It then passes the file's type to
 * preOpen and opens the file only if that returns true. The file path and a temp folder under the
 * public Downloads directory travel to the reader in a Bundle. onDismiss stops the reader.
 */
package com.dalveno.cloud.dialog

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.impl.FullScreenPopupView
import com.dalveno.cloud.R
import com.dalveno.cloud.util.x5.FileUtil
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File

class PdfViewDialog(context: Context, var path:String):FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pdf_view
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.mImageBack).setOnClickListener {
            dismiss()
        }

        // The callback ignores every reader event, so the dialog never reacts to reader progress
        // or errors.
        mTbsReaderView = TbsReaderView(context, TbsReaderView.ReaderCallback { _, _, _ -> })

        val readerLayout =
            findViewById<LinearLayout>(R.id.mLinearView)
        readerLayout.addView(mTbsReaderView)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        mTbsReaderView?.layoutParams = lp
        val bundle = Bundle()
        //传递文件路径
        bundle.putString("filePath", path)
        //加载插件保存的路径
        bundle.putString(
            "tempPath", Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            ).toString() + File.separator + "ExampleCloud" + File.separator
        )
        //加载文件前的初始化工作，加载支持不同格式的插件
        val isSupportFileType = mTbsReaderView?.preOpen(FileUtil.getFileType(path), false)!!
        // For an unsupported type, openFile is skipped and the container stays empty, but the
        // dialog still shows.
        if (isSupportFileType) {
            //加载文件
            mTbsReaderView?.openFile(bundle)
        }
    }


    override fun onDismiss() {
        super.onDismiss()
        mTbsReaderView?.onStop()
    }

    /**
     * Stays null until onCreate runs, so the safe call in onDismiss does nothing if the dialog
     * closes before creation.
     */
    private var mTbsReaderView: TbsReaderView? = null


}
