/*
 * Shows an order's acceptance files in five three-column grids, loaded each time the view is
 * created, for the order id held by OrderManagementDetailActivity. initData sorts the returned
 * FileData items by funcCode into five lists and gives each list to its adapter. Taps on the four
 * photo grids open a swipeable image viewer. Taps on the general file grid first ask for storage
 * permission, then either open a local copy in a PdfViewDialog or download the file on a
 * background thread and open it afterwards.
 */
package com.dalveno.cloud.ui.orderManage.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.AcceptanceDataAdapter
import com.dalveno.cloud.base.BaseFragment
import com.dalveno.cloud.dialog.PdfViewDialog
import com.dalveno.cloud.entity.FileData
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.OrderApi
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity
import com.dalveno.cloud.util.ImageLoader
import com.dalveno.cloud.util.SaveFileUtils
import kotlinx.android.synthetic.main.fragment_acceptance_delivery.*

import java.io.File
import java.util.ArrayList

/**
 * 验收信息
 */

class AcceptanceDeliveryFragment : BaseFragment() {

	/**
	 * Shared by every instance of this fragment. viewFile sets it, and onCreateView and
	 * onDestroyView set it back to null.
	 */
	companion object {
		var pdfViewDialog: PdfViewDialog? = null
	}


	private lateinit var siteAdapter: AcceptanceDataAdapter//网点验收单图片
	private lateinit var acceptanceSlipAdapter: AcceptanceDataAdapter//客户验收单图片
	private lateinit var serialNumberAdapter: AcceptanceDataAdapter//新机sn图片
	private lateinit var recycleSerialNumberAdapter: AcceptanceDataAdapter//回收时的sn图片

	/**
	 * Uses the item_order_file layout rather than item_acceptance_data, and holds only entries
	 * with an empty funcCode and fileType "other"; its taps download instead of preview.
	 */
	private lateinit var acceptanceDataAdapter: AcceptanceDataAdapter//验收信息

	private var acceptanceInformation = ArrayList<FileData>()
	private var serialNumber = ArrayList<FileData>()
	private var acceptanceSlip = ArrayList<FileData>()
	private var site = ArrayList<FileData>()
	private var recycleSerialNumber = ArrayList<FileData>()

	private val testUrl = "https://storage.example/document/20200226095956IOS%E7%9B%B8%E5%85%B3%E9%97%AE%E9%A2%98%E6%B1%87%E6%80%BB.doc"


	/**
	 * Matched against FileData.funcCode in initData; an item with any other non-empty code is not
	 * shown in any grid.
	 */
	private object FuncCode {
		const val RECYCLE_PHOTO = "RECYCLE_PHOTO"//回收时的sn图片
		const val AUDIT_PHOTO = "AUDIT_PHOTO"//客户验收单
		const val SITE_PHOTO = "SITE_PHOTO"//网点验收单
		const val SERIAL_PHOTO = "SERIAL_PHOTO"//新机sn图片

	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		pdfViewDialog = null
		return inflater.inflate(R.layout.fragment_acceptance_delivery, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// initView must run first, because initData's callback and initListener both use the
		// lateinit adapters it creates.
		initView()
		initData()
		initListener()

	}

	private fun initView() {
		// Span 3 means three thumbnails per row; the other four grids use the same span.
		mRecycleData.layoutManager = GridLayoutManager(mBaseContext, 3)
		acceptanceDataAdapter = AcceptanceDataAdapter(R.layout.item_order_file)
		mRecycleData.adapter = acceptanceDataAdapter

		mRecycleSerialNumberPhoto.layoutManager = GridLayoutManager(mBaseContext, 3)
		serialNumberAdapter = AcceptanceDataAdapter(R.layout.item_acceptance_data)
		mRecycleSerialNumberPhoto.adapter = serialNumberAdapter

		mRecycleAcceptanceSlipPhoto.layoutManager = GridLayoutManager(mBaseContext, 3)
		acceptanceSlipAdapter = AcceptanceDataAdapter(R.layout.item_acceptance_data)
		mRecycleAcceptanceSlipPhoto.adapter = acceptanceSlipAdapter

		mRecycleSitePhoto.layoutManager = GridLayoutManager(mBaseContext, 3)
		siteAdapter = AcceptanceDataAdapter(R.layout.item_acceptance_data)
		mRecycleSitePhoto.adapter = siteAdapter

		mRecycleRecycleSerialNumberPhoto.layoutManager = GridLayoutManager(mBaseContext, 3)
		recycleSerialNumberAdapter = AcceptanceDataAdapter(R.layout.item_acceptance_data)
		mRecycleRecycleSerialNumberPhoto.adapter = recycleSerialNumberAdapter


	}

	private fun initData() {
		runRxLoading(
				NetWorkHelper.instance()
				.createApi(OrderApi::class.java)
				.getOrderFile("tkTicket", "", OrderManagementDetailActivity.orderId)
		) {
			// A null result skips the whole block, so the lists and grids keep what they already
			// show.
			it?.run {
				// A recreated view asks again, so the lists start empty each time.
				acceptanceInformation.clear()
				serialNumber.clear()
				acceptanceSlip.clear()
				site.clear()
				recycleSerialNumber.clear()
				for (data in it) {
					
					// There is no else branch. For example, the items SITE_PHOTO, ""/"other" and
					// ""/"image" give one site photo and one general file, and the third item is
					// dropped.
					when (data.funcCode) {
						FuncCode.RECYCLE_PHOTO -> {
							recycleSerialNumber.add(data)
						}
						FuncCode.AUDIT_PHOTO -> {
							acceptanceSlip.add(data)
						}
						FuncCode.SITE_PHOTO -> {
							site.add(data)
						}
						FuncCode.SERIAL_PHOTO -> {
							serialNumber.add(data)
						}
						"" -> {
							if (data.fileType == "other") {
								acceptanceInformation.add(data)
							}
						}
					}
					
				}

				// Every adapter gets its list even when the list is empty, so a grid from an
				// earlier load is replaced rather than left stale.
				acceptanceDataAdapter.setNewData(acceptanceInformation)
				serialNumberAdapter.setNewData(serialNumber)
				acceptanceSlipAdapter.setNewData(acceptanceSlip)
				siteAdapter.setNewData(site)
				recycleSerialNumberAdapter.setNewData(recycleSerialNumber)
			}
		}
	}

	private fun initListener() {

		acceptanceDataAdapter.setOnItemClickListener { adapter, view, position ->
			adapter.data.apply {
				
				// The cast assumes the adapter holds FileData. fileName is used both in the upload
				// URL and as the local file name checked later.
				var data = (this as List<FileData>)[position]
				getPermission(
						"http://files.example:8080/upload/${data.filePath}/${data.fileName}",
						data.fileName
				)
			}

		}

		serialNumberAdapter.setOnItemClickListener { adapter, _, position ->
			adapter.data.apply {
				// The whole grid list is passed so the viewer can swipe through all images,
				// starting at the one tapped.
				showImagePopup(position, this as List<FileData>)
			}
		}

		acceptanceSlipAdapter.setOnItemClickListener { adapter, _, position ->
			adapter.data.apply {
				showImagePopup(position, this as List<FileData>)
			}
		}

		siteAdapter.setOnItemClickListener { adapter, _, position ->
			adapter.data.apply {
				showImagePopup(position, this as List<FileData>)
			}
		}

		recycleSerialNumberAdapter.setOnItemClickListener { adapter, _, position ->
			adapter.data.apply {
				showImagePopup(position, this as List<FileData>)
			}
		}
	}

	private fun showImagePopup(position: Int, list: List<FileData>?) {

		// URLs are built in list order, so position points to the same item. A null list gives an
		// empty URL list.
		val imgUrls: ArrayList<String> = ArrayList()
		list?.apply {
			for (data in this) {
				imgUrls.add("http://files.example:8080/upload/${data.filePath}/${data.fileName}")
			}
		}
		// A new ImageView that is not in the layout serves as the source view, and the
		// source-update listener does nothing.
		XPopup.Builder(context)
				.asImageViewer(ImageView(mBaseContext), position, imgUrls, OnSrcViewUpdateListener { _, _ ->
				}, ImageLoader())
				.show()

	}

	/**
	 * Computed when the fragment is constructed: the public Downloads directory plus an AppFiles
	 * subfolder.
	 */
	var dirName = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
			+ File.separator + "AppFiles")
	// 动态获取权限
	private fun getPermission(path: String, fileName: String) {

		PermissionUtils.permission(PermissionConstants.STORAGE)
				.callback(object : PermissionUtils.FullCallback {
					override fun onGranted(permissionsGranted: MutableList<String>) {
						Log.d("chh", "onGranted")
						// A fileName whose canonical path lands outside dirName, such as
						// "../x.pdf", is refused with only a log line and no message to the user.
						if (!isInsideDir(fileName)) {
							Log.d("chh", "invalid fileName:$fileName")
							return
						}
						val s = "$dirName${File.separator}$fileName"
						// An existing file with the same name is opened without downloading again.
						if (FileUtils.isFileExists(s)) {
							viewFile(s)
						} else {
							downloadDialog(path, fileName)
						}
						Log.d("chh", "path:$path")
					}

					override fun onDenied(
							permissionsDeniedForever: MutableList<String>,
							permissionsDenied: MutableList<String>
					) {
						Log.d("chh", "onDenied")
						ToastUtils.showLong("您已拒绝查看本地文件权限，请前往应用权限设置中打开")
					}

				})
				.request()

	}

	/**
	 * Both paths are canonicalised before the prefix test. With base /sdcard/Download/AppFiles,
	 * "a/../b.pdf" resolves to .../AppFiles/b.pdf and passes, and "../b.pdf" resolves to
	 * /sdcard/Download/b.pdf and fails. "." resolves to base itself, which lacks the trailing
	 * separator, so it fails too.
	 */
	private fun isInsideDir(fileName: String): Boolean {
		val base = File(dirName).canonicalFile
		val target = File(base, fileName).canonicalFile
		return target.path.startsWith(base.path + File.separator)
	}

	private fun downloadDialog(url: String, fileName: String) {

		// The dialog is handed to SaveFileUtils.downloadFile together with the URL and file name.
		val pd = ProgressDialog(mBaseContext)
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)//显示进度条
		pd.setMessage("加载中...")
		pd.setCanceledOnTouchOutside(false)
		pd.show()

		object : Thread() {
			public override fun run() {
				// The download runs on this worker thread, and only viewFile is posted back to the
				// UI thread. Any exception, including one from the helper, dismisses the dialog
				// and shows a toast.
				try {
					
					//这个是非ui线程
					var savePath = SaveFileUtils.downloadFile(url, pd, fileName)
					//睡眠1秒
					Thread.sleep(1000)
					pd.dismiss()
					mBaseContext.runOnUiThread {
						viewFile(savePath)
					}
				} catch (e: Exception) {
					e.printStackTrace()
					pd.dismiss()
					ToastUtils.showShort("下载失败")
				}
			}
		}.start()


	}


	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the shared reference keeps the companion from holding a dialog after the view
		// is gone.
		pdfViewDialog = null
	}

	internal fun viewFile(path: String) { // 打开文件
		Log.d("chh", "path:$path")

		// Each call builds a new dialog for the given path and replaces the shared reference.
		pdfViewDialog = PdfViewDialog(mBaseContext, path)
		XPopup.Builder(mBaseContext).asCustom(pdfViewDialog).show()

	}


}
