/*
 * Builds and submits a dispatch ticket from a form. The user picks a contract from a server list,
 * then a service item for that contract, a date and time, and a three-level region read from a
 * bundled province.json, and types the remaining details into text fields. Picker callbacks store
 * the chosen ids and region codes in activity fields and write the visible labels. The contract
 * must be chosen before service items can be loaded, and choosing a different contract clears the
 * service item. Submit checks every field in a fixed order, posts the ticket through addTicket and
 * closes the screen once that callback runs.
 */
package com.dalveno.cloud.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.entity.CityBean
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.LoginApi
import com.dalveno.cloud.util.Utils

import java.text.SimpleDateFormat

/**
 * Handles every tappable row and the submit button through its own onClick, dispatching on the
 * view id.
 */
class DivideWorkActivity : BaseActivity(), View.OnClickListener {
    /**
     * Province level of the region picker; options2Items and options3Items are filled in step with
     * it, so index i refers to the same province in all three.
     */
    private var options1Items: ArrayList<CityBean.SubListBeanXX> =  ArrayList<CityBean.SubListBeanXX>()
    /**
     * Entry i holds the cities of province i.
     */
    private var options2Items: ArrayList<List<CityBean.SubListBeanXX.SubListBeanX>> =  ArrayList()
    /**
     * Entry [i][j] holds the areas of city j in province i.
     */
    private var options3Items: ArrayList<List<List<CityBean.SubListBeanXX.SubListBeanX.SubListBean>>> =  ArrayList()
    /**
     * Empty until a contract is picked; it gates both the service-item picker and submit.
     */
    var htid = ""
    /**
     * Reset to empty whenever a different contract is picked, so a service item from an old
     * contract is not submitted.
     */
    var htprojectid = ""
    /**
     * Listeners are attached first, then the title and toolbar are set up.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        setListener()
        toinit()
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_shht).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fwx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fwsj).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_szdq).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(this)
    }

    private fun toinit() {
        ImmersionBar(R.color.colorWhite)
        val mTextTitle = findViewById<TextView>(R.id.mTextTitle)
        mTextTitle.text = "派工"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.background = ContextCompat.getDrawable(this,R.color.colorWhite)
    }

    override fun getContentId(): Int = R.layout.activity_dividework

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ll_shht->{
                runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).getHT()){
                    // Nothing is shown when the contract list comes back null.
                    if(it != null){
                        var pvOptions = OptionsPickerBuilder(this,
                            OnOptionsSelectListener { options1, option2, options3, v ->
                                //返回的分别是三个级别的选中位置
                                if(htid != it[options1].id){
                                    htprojectid = ""
                                    findViewById<TextView>(R.id.tv_fwx).text = ""
                                }
                                htid = it[options1].id
                                findViewById<TextView>(R.id.tv_shht).text = it[options1].name
                            })
                            .setTitleText("选择合同")
                            .build<Any>()
                        pvOptions.setPicker(it)
                        pvOptions.show()
                    }
                }
            }
            R.id.ll_fwx->{
                if(htid.isEmpty()){
                    ToastUtils.showShort("请选择合同!")
                }else{
                    // Service items are fetched for whichever contract htid holds at the moment of
                    // the tap.
                    runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).getHTProject(htid)){
                        // A null or empty list shows a toast instead of an empty picker.
                        if (it != null && it.isNotEmpty()) {
                            val pvOptions = OptionsPickerBuilder(
                                this
                            ) { option1, option2, options3, v -> //返回的分别是三个级别的选中位置
                                htprojectid = it[option1].id
                                findViewById<TextView>(R.id.tv_fwx).text = it[option1].serviceItemName
                            }.setTitleText("选择服务项").build<Any>()
                            pvOptions.setPicker(it)
                            pvOptions.show()
                        } else {
                            ToastUtils.showLong("该合同下无服务选项")
                        }
                    }
                }

            }
            R.id.ll_fwsj->{
                // The setType flags stand for year, month, day, hour, minute and second, so
                // seconds are hidden and the result is precise to the minute.
                TimePickerBuilder(this,
                    OnTimeSelectListener { date, v ->
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        findViewById<TextView>(R.id.tv_yysj).text = format.format(date)
                    })
                    .setType(booleanArrayOf(true, true, true, true, true, false))
                    .build()
                    .show()
            }
            R.id.ll_szdq->{
                showCity()
            }
            R.id.tv_commit->{
                // All fields are read before any check, and the checks below stop at the first
                // gap, so only one error is shown per tap.
                val pgxq = findViewById<EditText>(R.id.et_pgxq).text.toString()
                val yysj = findViewById<TextView>(R.id.tv_yysj).text.toString()
                val ydwdmc = findViewById<EditText>(R.id.et_wdmc).text.toString()
                val ddfwdz = findViewById<EditText>(R.id.et_fwdz).text.toString()
                val lxr = findViewById<EditText>(R.id.et_lxr).text.toString()
                val lxdh = findViewById<EditText>(R.id.et_lxdh).text.toString()
                if(htid.isEmpty()){
                    showError("请选择合同")
                    return
                }
                if(htprojectid.isEmpty()){
                    showError("请选择服务")
                    return
                }
                if(pgxq.isEmpty()){
                    showError("请输入派工详情")
                    return
                }
                if(yysj.isEmpty()){
                    showError("请选择服务时间")
                    return
                }
                // proid, cityid and areaid are only ever set together by the region picker, so
                // checking proid alone covers all three.
                if(proid.isEmpty()){
                    showError("请选择所在地区")
                    return
                }
                if(ydwdmc.isEmpty()){
                    showError("请输入网点名称")
                    return
                }
                if(ddfwdz.isEmpty()){
                    showError("请输入服务地址")
                    return
                }
                if(lxr.isEmpty()){
                    showError("请输入联系人")
                    return
                }
                if(lxdh.isEmpty()){
                    showError("请输入联系电话")
                    return
                }
                // The region is sent as one comma-joined string: codes A, B and C become "A,B,C".
                runRxLoading(NetWorkHelper.instance().createApi(LoginApi::class.java).addTicket(htid,htprojectid,pgxq,yysj,"$proid,$cityid,$areaid",ydwdmc,ddfwdz,lxr,lxdh)){
                    // The activity closes only from inside this callback, so the form stays open
                    // until the request returns.
                    showSuccess("提交成功")
                    finish()
                }
            }
        }
    }

    /**
     * Region codes, empty until the region picker confirms a choice.
     */
    private var proid = ""
    private var cityid = ""
    private var areaid = ""
    private fun showCity() {
        // The JSON asset is parsed again on each tap, and a null result skips the picker entirely.
        val from = Gson().fromJson(
            Utils.getJson(this, "province.json"),
            CityBean::class.java
        )
        from?.apply {
            val subList = this.subList
            options1Items.run {
                // All three lists are cleared before filling, so opening the picker again does not
                // append duplicates or shift indices.
                clear()
                options2Items.clear()
                options3Items.clear()
                addAll(subList)
                // Each province adds exactly one entry to options2Items and one to options3Items,
                // which keeps the nested indices aligned with options1Items.
                subList.forEachIndexed { index, cityBean ->
                    val list = ArrayList<CityBean.SubListBeanXX.SubListBeanX>()
                    val list2 = ArrayList<List<CityBean.SubListBeanXX.SubListBeanX.SubListBean>>()
                    list.addAll(subList[index].subList)
                    subList[index].subList.forEachIndexed { index1, subListBeanX ->
                        val subListBeanS = ArrayList<CityBean.SubListBeanXX.SubListBeanX.SubListBean>()
                        // Copies city index1's areas, so options3Items[index][index1] matches
                        // options2Items[index][index1].
                        subListBeanS.addAll(subList[index].subList[index1].subList)
                        list2.add(subListBeanS)
                    }
                    options2Items.add(list)
                    options3Items.add(list2)
                }
            }
            showPickerView()
        }
    }

    private fun showPickerView() {
        val pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View? ->
                proid = options1Items[options1].code
                cityid = options2Items[options1][option2].code
                areaid = options3Items[options1][option2][options3].code
                // The label joins the three names with spaces.
                findViewById<TextView>(R.id.tv_xzdq).text = "${options1Items[options1].name} ${options2Items[options1][option2].name} ${options3Items[options1][option2][options3].name}"
            })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()
        // The casts fit the nested lists to the picker's linked three-level setPicker signature.
        pvOptions.setPicker(options1Items, options2Items as MutableList<MutableList<*>>,
            options3Items as MutableList<MutableList<MutableList<*>>>
        )
        pvOptions.show()
    }

}
