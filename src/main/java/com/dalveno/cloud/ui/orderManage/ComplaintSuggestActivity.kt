/*
 * Collects a complaint about the current order and sends it, then uploads any attached photos. Two
 * chip groups are filled from Constant option lists, and the photo grid is backed by photoArray,
 * which holds one placeholder "add" entry. On commit, the first selected chip of each group is
 * mapped to its code and sent with the two text fields through OrderApi.commitComplaint. Only
 * after that call succeeds are the photos sent as a multipart upload tied to the same order id.
 * Once everything has been sent, the screen shows a success message and closes two seconds later.
 */
package com.dalveno.cloud.ui.orderManage

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.UpdatePhotoAdapter
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.base.Constant
import com.dalveno.cloud.entity.UpdatePhotoData
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.OrderApi
import com.dalveno.cloud.util.GlideEngine
import com.dalveno.cloud.widget.SmartFlexboxLayout
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ComplaintSuggestActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the picked photos plus one placeholder entry with isAdd true, which the grid draws as
     * the add button. New photos are inserted in front of the placeholder, so the placeholder
     * stays after them.
     */
    var photoArray = ArrayList<UpdatePhotoData>()
    private lateinit var photoAdapter: UpdatePhotoAdapter

    override fun getContentId(): Int {
        return R.layout.activity_complaint_suggest
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mTextCommit -> {
                commit()
            }
        }
    }

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        ImmersionBar(R.color.colorWhite)
        val mTextTitle = findViewById<TextView>(R.id.mTextTitle)
        mTextTitle.text = getString(R.string.order_complaint_title)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorWhite)
        val mSmartFlexCustomerService = findViewById<SmartFlexboxLayout>(R.id.mSmartFlexCustomerService)
        mSmartFlexCustomerService.setData(this, Constant.customerServiceArray)
        val mSmartFlexEngineer = findViewById<SmartFlexboxLayout>(R.id.mSmartFlexEngineer)
        mSmartFlexEngineer.setData(this, Constant.fieldEngineerArray)
        val mRecyclePhoto = findViewById<RecyclerView>(R.id.mRecyclePhoto)
        // Shows four photo cells per row.
        mRecyclePhoto.layoutManager = GridLayoutManager(this, 4)
        photoAdapter = UpdatePhotoAdapter()
        mRecyclePhoto.adapter = photoAdapter
        // The placeholder is added only here, so a list size of 1 means no photos have been
        // picked.
        photoArray.add(UpdatePhotoData("", true))
        photoAdapter.setNewData(photoArray)
        val mTextCommit = findViewById<TextView>(R.id.mTextCommit)
        mTextCommit.setOnClickListener(this)
    }

    private fun initListener() {
        // Tapping the placeholder opens the gallery, while tapping a real photo does nothing.
        photoAdapter.setOnItemClickListener { adapter, view, position ->
            val data = (adapter.data[position] as UpdatePhotoData)
            if (data.isAdd) {
                selectPicture()
            }
        }
        // The child control removes the entry at that position from photoArray and redraws the
        // grid.
        photoAdapter.setOnItemChildClickListener { adapter, view, position ->
            photoArray.removeAt(position)
            photoAdapter.notifyDataSetChanged()
        }
    }

    private fun initData() {

    }

    private fun commit() {
        val mSmartFlexCustomerService = findViewById<SmartFlexboxLayout>(R.id.mSmartFlexCustomerService)
        val customerList = mSmartFlexCustomerService.getSelectedData()
        val mSmartFlexEngineer = findViewById<SmartFlexboxLayout>(R.id.mSmartFlexEngineer)
        val engineerList = mSmartFlexEngineer.getSelectedData()

        // At least one chip has to be selected in either of the two groups before anything is
        // sent.
        if (customerList.size == 0 && engineerList.size == 0) {
            showError("请至少选择一项")
        } else {
            val api = NetWorkHelper.instance().createApi(OrderApi::class.java)
            // Only the first selected chip of each group is sent, converted to its code through
            // the Constant maps. A group with nothing selected sends 0. The photo upload runs in
            // the success callback, so it happens only after the complaint has been accepted.
            runRxLoading(
                api.commitComplaint(
                    OrderManagementDetailActivity.orderId,
                    if (customerList.size > 0) Constant.customerServiceMap[customerList[0]]!! else 0,
                    findViewById<EditText>(R.id.mEditComplaintContent).text.toString(),
                    if (engineerList.size > 0) Constant.fieldEngineerMap[engineerList[0]]!! else 0,
                    findViewById<EditText>(R.id.mEditOtherContent).text.toString()
                ), {
                    // 开始上传图片
                    if (photoArray.size > 1) {
                        // A size above 1 means the placeholder plus at least one photo; for
                        // example, two picked images give a size of 3.
                        uploadPicture()
                    } else {
                        showSuccess("提交成功！")
                        // The delay keeps the success message on screen for two seconds before the
                        // activity closes.
                        Handler().postDelayed({ finish() }, 2000)
                    }
                }
            )
        }
    }

    private fun selectPicture() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(6)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia?>) {
                    if (!result.isEmpty()) {
                        for (res in result) {
                            res?.let {
                                // Inserting at index 0 reverses the pick order: picking a and then
                                // b gives the list [b, a, placeholder].
                                photoArray.add(0, UpdatePhotoData(it.path, false))
                            }
                        }
                        photoAdapter.notifyDataSetChanged()
                    }
                }

                override fun onCancel() {
                }
            })
    }

    fun uploadPicture() {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        // The placeholder is skipped, and each real photo becomes a "file[]" part named after its
        // file.
        for (data in photoArray) {
            if (!data.isAdd) {
                val file = File(data.path)
                val requestFile: RequestBody =
                    RequestBody.create(MediaType.parse("image/*"), file)
                builder.addFormDataPart("file[]", file.name, requestFile)
            }
        }
        // These form fields link the uploaded files to the order id under the tkTicket module and
        // the COMPLAINT_PHOTO function code.
        val requestBody = builder.addFormDataPart("moduleCode", "tkTicket")
            .addFormDataPart("funcCode", "COMPLAINT_PHOTO")
            .addFormDataPart("recordId", OrderManagementDetailActivity.orderId)
            .build()
        val api = NetWorkHelper.instance().createApi(OrderApi::class.java)

        runRxLoading(
            api.updatePicture(requestBody), {
                showSuccess("提交成功！")
                Handler().postDelayed({ finish() }, 2000)
            }
        )

    }
}
