/*
 * Shows the members of a chat group in a four-column grid. On creation it reads the group id from
 * the "tagId" extra and styles the toolbar white. It then fetches members through
 * LoginApi.getGroupMember with a loading wrapper. Only for a non-null result does it build a
 * ChatMemberAdapter, attach it and fill it with the list.
 */
package com.dalveno.cloud.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveno.cloud.R
import com.dalveno.cloud.adapter.ChatMemberAdapter
import com.dalveno.cloud.base.BaseActivity
import com.dalveno.cloud.net.NetWorkHelper
import com.dalveno.cloud.net.api.LoginApi

//群聊成员列表
class ChatMemberActivity : BaseActivity() {
    override fun getContentId(): Int {
        return R.layout.activity_chatmember
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    private var tagId: String = ""
    override fun onContentCreate(savedInstanceState: Bundle?) {
        toInit()
    }

    private fun toInit() {
        // The !! throws if the launching intent has no "tagId". ConversationActivity supplies it,
        // possibly as an empty string.
        tagId = intent.getStringExtra("tagId")!!
        ImmersionBar(R.color.colorWhite)
        findViewById<TextView>(R.id.mTextTitle).text = "对话详情"
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(
            this,
            R.color.colorWhite
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 4)
        // getData must run after tagId is read, because the request sends it.
        getData()
    }

    private fun getData() {
        runRxLoading(
            NetWorkHelper.instance().createApi(LoginApi::class.java).getGroupMember(tagId)
        ) {
            if (it != null) {
                val adapter =
                    ChatMemberAdapter(R.layout.item_member)
                findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                adapter.setNewData(it)
            }
        }
    }
}
