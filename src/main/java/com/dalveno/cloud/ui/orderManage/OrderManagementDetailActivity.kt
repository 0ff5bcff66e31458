/*
 * Shows one order's detail screen. It reads the order id and processMode from the intent, builds a
 * tab strip whose pages depend on processMode, then loads the order through OrderApi and fills in
 * labels, fields and timeout remarks. The companion object keeps orderId and processMode as state
 * shared by every instance, not per screen. initData runs on create and again after a successful
 * agree-leave call, so each view update it makes has to be safe to repeat.
 */
package com.dalveno.cloud.ui.orderManage

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lxj.xpopup.XPopup
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.base.BaseFragment
import com.dalveno.cloud.dialog.CenterSureDialog
import com.dalveno.cloud.entity.TabEntity
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.OrderApi
import com.dalveno.cloud.ui.orderManage.fragment.AcceptanceDeliveryFragment
import com.dalveno.cloud.ui.orderManage.fragment.ActionTrackFragment
import com.dalveno.cloud.ui.orderManage.fragment.AgingProgressFragment
import com.dalveno.cloud.ui.orderManage.fragment.EvaluationSuggestionFragment
import com.dalveno.cloud.util.DataStoreUtil
import com.dalveno.cloud.util.MyUtils
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.activity_order_management_detail.*

class OrderManagementDetailActivity : BaseActivity(), View.OnClickListener {

    private var pdfDialogShowing: Boolean = false
    // Site mode has four tabs; remote mode has the same tabs without the first, action-track one.
    // Each title array lines up by index with its fragment list below.
    private var siteTitles = arrayOf("行动轨迹", "时效进度", "验收交付", "评价建议")
    private var remoteTitles = arrayOf("时效进度", "验收交付", "评价建议")
    // Both fragment sets are built when the activity is created, but only the set for the current
    // mode is handed to the tab layout.
    private var siteFragments =
        arrayListOf<BaseFragment>(ActionTrackFragment(), AgingProgressFragment(), AcceptanceDeliveryFragment(),
            EvaluationSuggestionFragment())
    private var remoteFragments = arrayListOf<BaseFragment>(AgingProgressFragment(), AcceptanceDeliveryFragment(),
        EvaluationSuggestionFragment())
    private val mTabEntities = ArrayList<CustomTabEntity>()

    // These values live on the class, not the instance, so opening another detail screen
    // overwrites them for any screen already open.
    companion object {
        var orderId = ""
        // A value of 1 selects the remote tabs; any other value selects the site tabs.
        var processMode = 1
    }

    // initView must run first because it sets orderId, which initData sends in its request.
    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    override fun getContentId(): Int {
        return R.layout.activity_order_management_detail
    }

    override fun getToolbar(): Toolbar? {
        return null
    }

    private var title = ""
    private var tagId = ""

    private fun initView() {
        orderId = intent.getStringExtra("id")
        // When the extra is absent, the screen falls back to 1, the remote layout.
        processMode = intent.getIntExtra("processMode", 1)
        ImmersionBar(R.color.colorWhite)
        mImageBack.setOnClickListener(this)
        mImageMsg.setOnClickListener(this)

        mTextAgreeLeave.setOnClickListener(this)

        // The loop bound and the title source use the same test, so mode 1 gives three tab entries
        // and any other mode gives four.
        for (i in 0 until if (processMode == 1) remoteTitles.size else siteTitles.size) {
            mTabEntities.add(TabEntity(if (processMode == 1) remoteTitles[i] else siteTitles[i],
                0, 0))
        }

        // The fragment list is chosen by the same processMode test as the titles, so the number of
        // fragments matches the number of tab entries.
        mSlidingTabLayout.setTabData(mTabEntities, this, R.id.mFrameLayout,
            (if (processMode == 1) remoteFragments else siteFragments) as ArrayList<Fragment>)
        mSlidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            override fun onTabReselect(position: Int) {

            }

        })

    }

    private fun initData() {
        runRxLoading(NetWorkHelper.instance().createApi(OrderApi::class.java).getOrderDetail(
            orderId
        ), {
            // A null response body leaves the screen unchanged.
            it?.let {bean->
                //判断状态
                Log.d("chh", "userId:${DataStoreUtil.getUserId()}  crmPmId:${bean.crmPmId}  status:${bean.status}")
                // The agree-leave button appears only when the current user is the order's crmPmId
                // and the status is 70. For example, if the same user is on an order with status
                // 60, the button is hidden.
                if (DataStoreUtil.getUserId() == bean.crmPmId && bean.status == 70) {
                    mTextAgreeLeave.visibility = View.VISIBLE
                } else {
                    mTextAgreeLeave.visibility = View.GONE
                }
                val tags = bean.tagsList
                val labArray = ArrayList<String>()
                val status = bean.statusName
                // Tags are shown only when the order has a non-empty statusName. Without one,
                // every label stays hidden even if tags exist.
                if (!status.isNullOrEmpty() ){
                    if (!tags.isNullOrEmpty()) {
                        labArray.addAll(tags?: arrayListOf())
                    }
                }
                // A reload hides the labels first, so tags the order no longer has don't stay.
                listOf(mTextLab01, mTextLab02, mTextLab03, mTextLab04, mTextLab05, mTextLab06, mTextLab07).forEach { it.visibility = View.GONE }
                if (labArray.isNotEmpty()) {
                    // There are only seven label views, so indexes past 6 match no branch. For
                    // example, with nine tags only the first seven are displayed.
                    for (i in labArray.indices) {
                        when (i) {
                            0 -> {
                                mTextLab01.text = labArray[i]
                                mTextLab01.visibility = View.VISIBLE
                            }
                            1 -> {
                                mTextLab02.text = labArray[i]
                                mTextLab02.visibility = View.VISIBLE
                            }
                            2 -> {
                                mTextLab03.text = labArray[i]
                                mTextLab03.visibility = View.VISIBLE
                            }
                            3 -> {
                                mTextLab04.text = labArray[i]
                                mTextLab04.visibility = View.VISIBLE
                            }
                            4 -> {
                                mTextLab05.text = labArray[i]
                                mTextLab05.visibility = View.VISIBLE
                            }
                            5 -> {
                                mTextLab06.text = labArray[i]
                                mTextLab06.visibility = View.VISIBLE
                            }
                            6 -> {
                                mTextLab07.text = labArray[i]
                                mTextLab07.visibility = View.VISIBLE
                            }
                        }
                    }

                }

                mTextOrderNumber.text = MyUtils.EmptyToString(bean.code)
                mTextContract.text = MyUtils.EmptyToString(bean.contractName)
                mTextServiceContent.text = MyUtils.EmptyToString(bean.name)

                mTextNetName.text = MyUtils.EmptyToString(bean.addressName)
                mTextServiceName.text = MyUtils.EmptyToString(bean.serviceName)
                mTextServiceTime.text = MyUtils.EmptyToString(bean.bookDatetime)
                mTextServiceAddress.text = MyUtils.EmptyToString(bean.address)
                mTextDispatchDetail.text = MyUtils.EmptyToString(bean.descr)
                remarkTimeOut(bean.responseTimeout, bean.serviceTimeout)
                // The server's mode overwrites the shared value after the tabs have already been
                // built, so the visible tabs keep the mode taken from the intent.
                processMode = bean.processMode

                // tagId is set only when groupFlag is true. Otherwise the chat icon is hidden and
                // tagId keeps its previous value, which starts as an empty string.
                if (!bean.groupFlag) {
                    mImageMsg.visibility = View.GONE
                } else {
                    tagId = bean.groupId
                }
            }

        })
    }


    // The remark block shows whichever timeouts are present, and is hidden when neither is.
    private fun remarkTimeOut(responseTimeout: String?, serviceTimeout: String?) {
        val isNullResponse = responseTimeout.isNullOrEmpty()
        val isNullService = serviceTimeout.isNullOrEmpty()
        when {
            isNullResponse && isNullService -> {
                mLinearRemark.visibility = View.GONE
            }
            (!isNullResponse) && (!isNullService) -> {
                mLinearRemark.visibility = View.VISIBLE
                mTextServiceOutTime.visibility = View.VISIBLE
                mTextRespondOutTime.visibility = View.VISIBLE
            }
            // For example, a response timeout with no service timeout shows the remark block with
            // only the respond-timeout text.
            isNullService && (!isNullResponse) -> {
                mLinearRemark.visibility = View.VISIBLE
                mTextServiceOutTime.visibility = View.GONE
                mTextRespondOutTime.visibility = View.VISIBLE
            }
            (!isNullService) && isNullResponse -> {
                mLinearRemark.visibility = View.VISIBLE
                mTextServiceOutTime.visibility = View.VISIBLE
                mTextRespondOutTime.visibility = View.GONE
            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens a group conversation whose target id is the order's groupId, and also passes
            // that id in the bundle.
            R.id.mImageMsg -> {
                val bundle = Bundle().apply {
                    putString("tagId", tagId)
                }
                RongIM.getInstance().startConversation(
                    this,
                    Conversation.ConversationType.GROUP,
                    tagId,
                    "111",
                    bundle
                )
            }
            R.id.mTextAgreeLeave -> {
                // The leave request is sent only from the dialog's confirm callback, never
                // directly from the tap.
                XPopup.Builder(this).asCustom(CenterSureDialog(this, "确认同意离场？").callBack {
                    agreeLeave()
                }).show()
            }
            R.id.mImageBack -> {
                finish()
            }
        }
    }

    // After the server accepts the request, initData reloads the order, so the status check runs
    // again and the button's visibility follows the new state.
    private fun agreeLeave() {
        runRxLoading(
            NetWorkHelper.instance().createApi(OrderApi::class.java).agreeLeave(
                orderId
            ), {
                initData()
            }
        )
    }
}
