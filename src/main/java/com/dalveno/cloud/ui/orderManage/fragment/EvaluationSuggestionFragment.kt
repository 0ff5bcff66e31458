/*
 * Collects an order evaluation and submits it. The evaluation has three single-choice tag groups,
 * a free-text note and optional photos. photoArray backs the photo grid and always ends with one
 * "add" tile, with picked pictures inserted in front of it. On commit the ratings are sent first.
 * When photos exist, they are uploaded in a second multipart request and the form is reset only
 * after that upload succeeds. Otherwise the form is reset straight after the ratings call.
 */
package com.dalveno.cloud.ui.orderManage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.UpdatePhotoAdapter
import com.dalveno.cloud.base.BaseFragment
import com.dalveno.cloud.base.Constant
import com.dalveno.cloud.entity.UpdatePhotoData
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.OrderApi
import com.dalveno.cloud.ui.orderManage.ComplaintSuggestActivity
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity
import com.dalveno.cloud.util.GlideEngine

import java.io.File

import kotlinx.android.synthetic.main.fragment_evaluation_suggestion.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EvaluationSuggestionFragment : BaseFragment(), View.OnClickListener {

    /**
     * Rows of the photo grid: one entry with isAdd true acting as the add tile, plus one entry per
     * picked picture. The list is changed in place and then followed by notifyDataSetChanged.
     */
    private var photoArray: ArrayList<UpdatePhotoData> = ArrayList()
    private lateinit var photoAdapter: UpdatePhotoAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_evaluation_suggestion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        mTextComplaint.setOnClickListener(this)
        mTextCommit.setOnClickListener(this)
        mSmartFlexQuality.setData(mBaseContext, Constant.orderDeliveryQualityArray)
        // Each group gets index 0 as its initial selection.
        mSmartFlexQuality.setSelectedData(arrayListOf(0))
        mSmartFlexServiceAttitude.setData(mBaseContext, Constant.serviceAttitudeArray)
        mSmartFlexServiceAttitude.setSelectedData(arrayListOf(0))
        mSmartFlexAging.setData(mBaseContext, Constant.responseTimeArray)
        mSmartFlexAging.setSelectedData(arrayListOf(0))

        // Four photo tiles per row.
        mRecyclePhoto.layoutManager = GridLayoutManager(mBaseContext, 4)
        photoAdapter = UpdatePhotoAdapter()
        mRecyclePhoto.adapter = photoAdapter
        // The add tile has an empty path; uploadPicture skips it by its isAdd flag.
        photoArray.add(UpdatePhotoData("", true))
        photoAdapter.setNewData(photoArray)
    }

    private fun initListener() {
        // Only the add tile opens the picker; tapping a picked picture does nothing.
        photoAdapter.setOnItemClickListener { adapter, view, position ->
            val updatePhotoData = adapter.data[position] as UpdatePhotoData
            if (updatePhotoData.isAdd) {
                selectPicture()
            }
        }

        // A child view's click removes that row by its adapter position from the shared list, then
        // the grid is redrawn.
        photoAdapter.setOnItemChildClickListener { adapter, view, position ->
            photoArray.removeAt(position)
            photoAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.mTextCommit -> {
                commit()
            }
            R.id.mTextComplaint -> {
                ActivityUtils.startActivity(ComplaintSuggestActivity::class.java)
            }
        }


    }

    private fun commit() {
        // Each group yields its selected labels. Only the first label is used, looked up in the
        // matching Constant map to get the numeric value sent; an empty selection sends 0.
        val deliveryQuality: List<String> = mSmartFlexQuality.getSelectedData()
        val serviceAttitude: List<String> = mSmartFlexServiceAttitude.getSelectedData()
        val aging: List<String> = mSmartFlexAging.getSelectedData()
        val api = NetWorkHelper.instance().createApi(OrderApi::class.java)
        runRx(
            api.commitEvaluate(
                OrderManagementDetailActivity.orderId,
                if (deliveryQuality.size > 0) Constant.orderDeliveryQualityMap[deliveryQuality[0]]!! else 0,
                if (serviceAttitude.size > 0) Constant.serviceAttitudeMap[serviceAttitude[0]]!! else 0,
                if (aging.size > 0) Constant.responseTimeMap[aging[0]]!! else 0,
                mEditOtherContent.text.toString()
            ),
            {

                // A size above 1 means at least one picture besides the add tile. For example,
                // [photo, add] has size 2, so the upload runs and the reset moves into its
                // callback.
                if (photoArray.size > 1) {
                    uploadPicture()
                } else {
                    mSmartFlexQuality.resetSelectData()
                    mSmartFlexServiceAttitude.resetSelectData()
                    mSmartFlexAging.resetSelectData()
                    mEditOtherContent.setText("")
                    mBaseContext.showSuccess("提交成功")
                }
            }
        )
    }

    /**
     * 选择照片或从手机相册选择
     */
    private fun selectPicture() {
        // Opens the gallery for images only, with at most six picked per opening; repeated
        // openings keep adding to photoArray.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(6)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: List<LocalMedia?>) {
                    if (result.isNotEmpty()) {
                        for (index: Int in result.indices) {
                            val localMedia: LocalMedia? = result[index]
                            if (localMedia != null) {
                                val path = localMedia.path

                                // Inserting at index 0 keeps the add tile last. Picks arrive in
                                // reverse, so picking A then B gives [B, A, add].
                                photoArray.add(0, UpdatePhotoData(path, false))
                            }
                        }
                        // One refresh after all insertions, and only when something was picked.
                        photoAdapter.notifyDataSetChanged()
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Builds one form body. Each non-add entry becomes a "file[]" part read from its local path,
     * followed by fields tying the upload to this order's comment photos.
     */
    private fun uploadPicture() {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (photo: UpdatePhotoData in photoArray) {
            if (!photo.isAdd) {
                val file =
                    File(photo.path)
                builder.addFormDataPart("file[]", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            }
        }
        val body = builder.addFormDataPart("moduleCode", "tkTicket")
            .addFormDataPart("funcCode", "COMMENT_PHOTO")
            .addFormDataPart("recordId", OrderManagementDetailActivity.orderId).build()

        val api = NetWorkHelper.instance().createApi(OrderApi::class.java)
        runRxLoading(api.updatePicture(body), {
            mSmartFlexQuality.resetSelectData()
            mSmartFlexServiceAttitude.resetSelectData()
            mSmartFlexAging.resetSelectData()
            mEditOtherContent.setText("")
            // Returns the grid to the single add tile, the same state initView sets up.
            photoArray.clear()
            photoArray.add(UpdatePhotoData("", true))
            photoAdapter.notifyDataSetChanged()
            mBaseContext.showSuccess("提交成功！")
        })
    }

}
