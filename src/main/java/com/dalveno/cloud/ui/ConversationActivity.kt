/*
 * Hosts the RongCloud conversation screen for a group chat and links to its member list. On
 * creation it places a ConversationFragment into the container and reads the group id from the
 * "tagId" extra. It then styles a white toolbar titled 聊天 and shows a "more" icon that opens
 * ChatMemberActivity with that id.
 */
package com.dalveno.cloud.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.dalveno.cloud.R
import com.dalveno.cloud.base.BaseActivity
import io.rong.imkit.fragment.ConversationFragment

//会话详情(群聊)
class ConversationActivity : BaseActivity() {
    override fun getContentId(): Int {
        return R.layout.activity_conversation
    }

    override fun getToolbar(): Toolbar? {
        return findViewById<Toolbar>(R.id.toolbar)
    }


    private var tagId: String = ""
    override fun onContentCreate(savedInstanceState: Bundle?) {
        val fragment = ConversationFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
        val bundle = intent.extras
        if (bundle != null) {
            // With no extras or no "tagId" key, tagId stays "" and is still forwarded to the
            // member screen.
            tagId = bundle.getString("tagId", "")
        }
        findViewById<TextView>(R.id.mTextTitle).text = "聊天"
        findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(
            this,
            R.color.colorWhite
        )
        ImmersionBar(R.color.colorWhite)
        findViewById<ImageView>(R.id.mImageRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mImageRight).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.mipmap.icon_more
            )
        )
        // The listener reads tagId when tapped, so it uses the value set above.
        findViewById<ImageView>(R.id.mImageRight).setOnClickListener {
            startActivity(
                Intent(this, ChatMemberActivity::class.java).putExtra(
                    "tagId",
                    tagId
                )
            )
        }
    }
}
