/*
 * Shows a list of messages, each with its text and an unread dot, and opens a web page for a
 * message when its row is tapped. When the tapped message is still unread, the adapter also posts
 * a read request to the server. Once that request succeeds, it lowers the unread counter held by
 * the home activity, marks the row's map as received and redraws the list. Rows must be shown
 * inside JavaHomeActivity, because the adapter casts the row context to that class.
 */
package com.dalveno.cloud.java.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalveno.cloud.R;
import com.dalveno.cloud.base.BaseWebActivity;
import com.dalveno.cloud.java.activities.JavaHomeActivity;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.MsgHolder;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseAdapter<Map, MsgHolder> {

	public MsgAdapter(List<Map> data) {
		super(data);
	}

	@Override
	protected void bindView(MsgHolder holder, Map data, int position) {
		// The cast is taken at bind time, so it fails at once if this adapter is used under any
		// other activity.
		JavaHomeActivity activity = (JavaHomeActivity) holder.itemView.getContext();
		holder.txtTitle.setText(data.get("content").toString().trim());
		// The value under "hasReceived" must be a Boolean, because a missing key fails when it is
		// unboxed. A received message keeps its space with INVISIBLE rather than collapsing.
		if ((Boolean) data.get("hasReceived"))
			holder.viewUnread.setVisibility(View.INVISIBLE);
		else
			holder.viewUnread.setVisibility(View.VISIBLE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(new Intent(holder.itemView.getContext(), BaseWebActivity.class)
						.putExtra("title", "消息详情")
						.putExtra("url", "http://app.example:8080/h5/index.html#/messageDet?id=" + data.get("id") + "&token=" + DataStoreUtil.INSTANCE.getToken()));

				// mark the message as read on the server, then update the unread counter
				if (!(Boolean) data.get("hasReceived")) {
					Map map = new HashMap();
					map.put("id", data.get("id"));
					// The server reports the read through the callback, and the local row only
					// changes after that success.
					RuntHTTPApi.toReApi("app/message/userMessage/read", map, new MyStringCallBack(activity, new ResPonse() {
						@Override
						public void doSuccess(Object response) {
							activity.unreadCountMsg--;
							activity.setUnreadMsgText();
							// Flipping the flag in the shared map makes the rebind hide the dot,
							// and it stops a later tap from sending the read request again.
							data.replace("hasReceived", true);
							notifyDataSetChanged();
						}
					}));
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MsgHolder(getRootView(parent, R.layout.item_msg, viewType));
	}
}
