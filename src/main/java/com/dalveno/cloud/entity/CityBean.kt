/*
 * Holds a three-level tree for a linked picker: each top entry holds a second-level list, whose
 * entries each hold a third-level list. Every level implements IPickerViewData and shows its name
 * in the picker, while code travels with it.
 */
package com.dalveno.cloud.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * The region tree of assets/province.json: provinces, their cities and the cities' areas.
 */
data class CityBean(val subList: List<SubListBeanXX>) {
    data class SubListBeanXX(val code: String, val name: String, val subList: List<SubListBeanX>) : IPickerViewData {
        override fun getPickerViewText(): String = name

        data class SubListBeanX(val code: String, val name: String, val subList: List<SubListBean>) : IPickerViewData {
            override fun getPickerViewText(): String = name

            /**
             * The leaf level has no sub-list.
             */
            data class SubListBean(val code: String, val name: String) : IPickerViewData {
                override fun getPickerViewText(): String = name
            }
        }
    }
}
