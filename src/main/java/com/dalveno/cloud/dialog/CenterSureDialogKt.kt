package com.dalveno.cloud.dialog

/**
 * Takes no arguments; invoked once each time the sure button is tapped.
 */
typealias OnSureCallBack = () -> Unit
