package com.dalveno.cloud.dialog

/**
 * Same shape as the selectItem parameter: receives the chosen type's name.
 */
typealias onSelectTypeCallBack = (typeName: String) -> Unit
