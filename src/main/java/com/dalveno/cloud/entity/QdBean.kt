package com.dalveno.cloud.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * A registration channel: the text shown and the value sent.
 */
data class QdBean(val dictContent: String, val dictValue: String) : IPickerViewData {
    override fun getPickerViewText(): String = dictContent
}
