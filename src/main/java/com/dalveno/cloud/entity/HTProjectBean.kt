package com.dalveno.cloud.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * A service item of a contract.
 */
data class HTProjectBean(val id: String, val serviceItemName: String) : IPickerViewData {
    override fun getPickerViewText(): String = serviceItemName
}
