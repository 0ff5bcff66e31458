/*
 * Builds a four-tab bottom navigation from parallel title and icon arrays and hands the fragments
 * to CommonTabLayout, which places them in mFrameLayout. Each tab change sets the status bar
 * style, sends users with no stored token back to the first tab and opens login, and bounces tab 2
 * back for signed-in users. currentPosition holds the last tab that was accepted, which is used
 * for that bounce. onResume returns to the first tab while there is no token. A notice dialog
 * appears only on the first launch.
 */
package com.dalveno.cloud.ui

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lxj.xpopup.XPopup
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.dialog.CenterUserKnowDialog
import com.dalveno.cloud.entity.TabEntity
import com.dalveno.cloud.java.fragments.ConsultFragment
import com.dalveno.cloud.java.fragments.MsgFragment
import com.dalveno.cloud.ui.mainFragments.HomeFragment
import com.dalveno.cloud.ui.mainFragments.MineFragment
import com.dalveno.cloud.util.DataStoreUtil

class HomeActivity : BaseActivity() {
    /**
     * The fragment order must match the title and icon arrays, since index i in each describes the
     * same tab.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf(HomeFragment(), ConsultFragment(), MsgFragment(), MineFragment())
    private val mTitles = arrayOf("首页", "咨询", "消息", "我的")
    private val mIconSelectIds = intArrayOf(R.mipmap.tab_home_selected, R.mipmap.tab_advisory_selected, R.mipmap.tab_news_selected, R.mipmap.tab_my_selected)
    private val mIconUnSelectIds = intArrayOf(R.mipmap.tab_home_unselected, R.mipmap.tab_advisory_unselected, R.mipmap.tab_news_unselected, R.mipmap.tab_my_unselected)
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var currentPosition = 0

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        // The flag is cleared before the dialog is shown, so it appears only once even if the
        // activity is recreated.
        if (DataStoreUtil.getFirstIn()) {
            DataStoreUtil.saveFirstIn(false)
            showUserKnow()
        }
    }

    private fun initView() {
        // The loop runs over mTitles.indices, so both icon arrays need at least four entries.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        findViewById<CommonTabLayout>(R.id.mCommonTabLayout).setTabData(mTabEntities, this, R.id.mFrameLayout, fragments)
        findViewById<CommonTabLayout>(R.id.mCommonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 1 gets a transparent status bar, and every other tab uses the accent color.
                if (position == 1) {
                    setStatusBarTransparent()
                } else {
                    setStatusBar(R.color.colorAccent, false)
                }
                val token = DataStoreUtil.getToken()
                // With no token, tapping tab 3 switches back to tab 0, sets currentPosition to 0
                // and opens login, while tab 0 stays reachable.
                if (token.isNullOrEmpty() && position > 0) {
                    findViewById<CommonTabLayout>(R.id.mCommonTabLayout).setCurrentTab(0)
                    currentPosition = 0
                    ActivityUtils.startActivity(LoginActivity::class.java)
                } else if (!DataStoreUtil.getToken().isNullOrEmpty() && position == 2){
                    // With a token, leaving tab 3 for tab 2 switches back to tab 3 and shows a
                    // toast, because currentPosition still holds 3.
                    findViewById<CommonTabLayout>(R.id.mCommonTabLayout).setCurrentTab(currentPosition)
                    ToastUtils.showLong("功能建设中...")
                } else{
                    // Only tabs that are accepted update currentPosition.
                    currentPosition = position
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val token = DataStoreUtil.getToken()
        if (token.isNullOrEmpty()) {
            // This covers returning from login without signing in, which would otherwise leave a
            // gated tab showing.
            findViewById<CommonTabLayout>(R.id.mCommonTabLayout).setCurrentTab(0)
        }
    }

    private fun showUserKnow() {
        XPopup.Builder(this)
                .asCustom(CenterUserKnowDialog(this).setDismissCallBack { })
                .show()
    }

    override fun getContentId(): Int = R.layout.activity_home

    override fun getToolbar(): Toolbar? = null
}
