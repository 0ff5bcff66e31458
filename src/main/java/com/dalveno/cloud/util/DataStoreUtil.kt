/*
 * Keeps login credentials, user identity and two app flags as key-value pairs in one SPUtils store
 * named by Constant.SPName. Each value has a save and a get method over its own key. hasToken
 * reads the token, and clearLoginStatus blanks the login keys in one step.
 */
package com.dalveno.cloud.util

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalveno.cloud.base.Constant

object DataStoreUtil {
    private val sp = SPUtils.getInstance(Constant.SPName)
    private const val USER_KEY = "user_info"
    private const val USER_JOB = "user_job"
    private const val USER_ID = "user_id"
    private const val TOKEN_KEY = "token"
    private const val RIM_TOKEN_KEY = "rim_token"
    private const val RIM_USER_ID = "rim_userid"

    private const val FIRST_IN = "first_in"
    private const val ADVERTISING_CLOSE = "close_ad"

    fun saveUserJob(job: String?) {
        sp.put(USER_JOB, job)
    }

    fun getUserJob(): String? {
        return sp.getString(USER_JOB)
    }

    fun saveToken(token: String?) {
        sp.put(TOKEN_KEY, token)
    }

    fun getToken(): String? {
        return sp.getString(TOKEN_KEY)
    }

    fun saveUserId(id: String?) {
        sp.put(USER_ID, id)
    }

    fun getUserId(): String? {
        // Returns "" when no user id has been saved.
        return sp.getString(USER_ID, "")
    }

    fun saveRIMToken(token: String?) {
        sp.put(RIM_TOKEN_KEY, token)
    }

    fun getRIMToken(): String? {
        return sp.getString(RIM_TOKEN_KEY)
    }

    fun saveRIMUserID(token: String?) {
        sp.put(RIM_USER_ID, token)
    }

    fun getRIMUserID(): String? {
        return sp.getString(RIM_USER_ID)
    }

    /**
     * Writes empty strings rather than removing keys, so the getters return "" afterwards.
     * RIM_USER_ID and both flags are left as they were.
     */
    fun clearLoginStatus() {
        sp.put(TOKEN_KEY, "")
        sp.put(RIM_TOKEN_KEY, "")
        sp.put(USER_KEY, "")
        sp.put(USER_ID, "")
        sp.put(USER_JOB, "")
    }

    fun hasToken(): Boolean {
        val token = getToken()
        // TextUtils.isEmpty treats null and "" alike, so a token blanked by clearLoginStatus
        // counts as absent.
        return !TextUtils.isEmpty(token)
    }

    fun saveFirstIn(isFirstIn: Boolean) {
        sp.put(FIRST_IN, isFirstIn)
    }

    fun getFirstIn(): Boolean {
        // Defaults to true, so a fresh install reads as a first launch until saveFirstIn(false) is
        // stored.
        return sp.getBoolean(FIRST_IN, true)
    }

    fun saveCloseAD(isClose: Boolean) {
        sp.put(ADVERTISING_CLOSE, isClose)
    }

    fun getCloseAD(): Boolean {
        return sp.getBoolean(ADVERTISING_CLOSE, false)
    }
}
