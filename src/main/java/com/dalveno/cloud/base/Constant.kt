package com.dalveno.cloud.base

import com.dalveno.cloud.R

object Constant {

    //sp存储文件名
    const val SPName = "SXX_sharePreference"

    const val FinishDelayTime = 2000L

    //用户协议
    const val UserAgreement = "http://m.app.example:8080/h5/index.html#/privacyPolicy"


    //图片服务器地址前缀
    const val ImageHost = "http://m.app.example:8080/upload/"


    //订单服务状态
    var orderStatusArray = arrayListOf("全部", "服务中", "已完成", "待验收", "待评价")

    /**
     * Keys must equal the orderStatusArray labels, and each value is that label's index, e.g.
     * "已完成" at index 2 maps to 2.
     */
    val orderStatusMap = hashMapOf(
        "全部" to 0,
        "服务中" to 1,
        "已完成" to 2,
        "待验收" to 3,
        "待评价" to 4
    )

    //订单类型
    var orderTypeArray = arrayListOf("全部", "派工单", "集成单", "报障单", "线路单", "巡检单")

    /**
     * Follows the same rule as orderStatusMap: "巡检单" is index 5 in orderTypeArray and maps to 5.
     */
    val orderTypeMap = hashMapOf(
        "全部" to 0,
        "派工单" to 1,
        "集成单" to 2,
        "报障单" to 3,
        "线路单" to 4,
        "巡检单" to 5
    )

    /**
     * Only the first three codes are keys in OrderFuncCode, so looking up "saContract_filing"
     * there returns null.
     */
    val OrderModuleCode = arrayListOf(
        "tkTicket",//基础单，派工单集成单
        "userWork",//分配工单
        "saLine", //线路单即开局
        "saContract_filing"//巡检单合同备案
    )

    val OrderFuncCode = hashMapOf<String, ArrayList<String>>(
        "tkTicket" to arrayListOf(
            "SERIAL_PHOTO",//设备序列号照片
            "AUDIT_PHOTO",//审核后工单照片
            "SITE_PHOTO",//工单现场照片
            "RECYCLE_PHOTO",//回收设备照片
            "COMMENT_PHOTO",//评论上传图片
            "COMPLAINT_PHOTO", //申诉上传图片
            ""
        ),
        "userWork" to arrayListOf(
            "SKILLCERT",//技能证书上传
            "SKILLCERT"

        ),
        "saLine" to arrayListOf(
            "APPLYFOR_PHOTO",
            "APPLYSHOU_PHOTO",//申请入网上传
            "INSTALLATION_PHOTO"//安装后的线路图
        )
    )

    //订单申请未选中状态列表
    val ProgressImgNoSelect = arrayListOf<Int>(
        R.mipmap.delivery_time_unselected,
        R.mipmap.response_time_unselected,
        R.mipmap.departure_time_unselected,
        R.mipmap.time_of_arrival_unselected,
        R.mipmap.service_time_unselected,
        R.mipmap.leave_time_unselected
    )

    //订单申请处理选中状态列表
    val ProgressImgSelect = arrayListOf<Int>(
        R.mipmap.delivery_time_selected,
        R.mipmap.response_time_selected,
        R.mipmap.departure_time_selected,
        R.mipmap.time_of_arrival_selected,
        R.mipmap.service_time_selected,
        R.mipmap.leave_time_selected
    )

    //远程订单列表未选中
    val RemoteProgressImgNoSelect = arrayListOf<Int>(
        R.mipmap.delivery_time_unselected,
        R.mipmap.response_time_unselected,
        R.mipmap.service_time_unselected,
        R.mipmap.completing_time_unselected,
        R.mipmap.comfirming_time_unselected
    )

    /**
     * Select and NoSelect lists pair up by position, with each index holding the selected and
     * unselected variants of the same icon. Both lists must keep the same length and order: five
     * remote steps, six on-site.
     */
    val RemoteProgressImgSelect = arrayListOf<Int>(
        R.mipmap.delivery_time_selected,
        R.mipmap.response_time_selected,
        R.mipmap.service_time_selected,
        R.mipmap.completing_time_selected,
        R.mipmap.comfirming_time_selected
    )

    // 订单评价信息分值

    //送货评价
    val orderDeliveryQualityArray: ArrayList<String> =
        arrayListOf<String>("完美", "合格", "能接受", "太差劲")

    /**
     * Scores run from 5 down to 2 in array order, so index i maps to 5 - i, e.g. "能接受" at index 2
     * scores 3.
     */
    val orderDeliveryQualityMap = hashMapOf(
        "完美" to 5,
        "合格" to 4,
        "能接受" to 3,
        "太差劲" to 2
    )

    //维修（服务）评价
    var serviceAttitudeArray: ArrayList<String> =
        arrayListOf<String>("非常好", "正常沟通", "态度恶劣")
    val serviceAttitudeMap = hashMapOf(
        "非常好" to 5,
        "正常沟通" to 4,
        "态度恶劣" to 3
    )

    //响应时间
    var responseTimeArray: ArrayList<String> =
        arrayListOf<String>("超速响应", "守时", "因故迟到", "非常不守时")
    val responseTimeMap = hashMapOf(
        "超速响应" to 5,
        "守时" to 4,
        "因故迟到" to 3,
        "非常不守时" to 2
    )

    //客服投诉
    var customerServiceArray = arrayListOf<String>("态度恶劣", "响应太慢", "推卸责任")
    /**
     * Complaint codes start at 1, so index i maps to i + 1, e.g. "推卸责任" at index 2 maps to 3.
     * "态度恶劣" is 1 here but 3 in serviceAttitudeMap.
     */
    val customerServiceMap = hashMapOf(
        "态度恶劣" to 1,
        "响应太慢" to 2,
        "推卸责任" to 3
    )
    //工程师投诉
    var fieldEngineerArray = arrayListOf<String>("交付品质非常不满意", "态度极其恶劣", "非常不守时")
    val fieldEngineerMap = hashMapOf(
        "交付品质非常不满意" to 1,
        "态度极其恶劣" to 2,
        "非常不守时" to 3
    )



    /**
     * 公告
     */
    val AnnouncementMap = hashMapOf(
        "全部" to 0,
        "公告" to 1,
        "新闻" to 2,
        "通知" to 3
    )


}
