/*
 * Picker entry whose shown text is the contract name; id travels with it.
 */
package com.dalveno.cloud.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * A valid contract.
 */
data class HTBean(val id: String, val name: String) : IPickerViewData {
    override fun getPickerViewText(): String = name
}
