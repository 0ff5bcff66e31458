/*
 * Shows work-order chat groups with booking time, customer, address, order code, site, tags and an
 * unread count. Each row map is converted to OrderManageListData by a Gson round trip. Tapping a
 * row loads the group's members and stores their ids in the shared static
 * MyExtensionModule.userIds list. Only after that does it open the RongIM group conversation.
 */
package com.dalveno.cloud.java.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalveno.cloud.R;
import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.entity.OrderManageListData;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.GroupHolder;
import com.dalveno.cloud.java.moudle.MyExtensionModule;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAdapter extends BaseAdapter<Map, GroupHolder> {
    public GroupAdapter(List<Map> list) {
        super(list);
    }

    @Override
    protected void bindView(GroupHolder holder, Map m, int position) {
        BaseActivity context= (BaseActivity) holder.itemView.getContext();
        // Serializes the map to JSON and parses it back, which gives typed getters for the same
        // fields.
        OrderManageListData data = new Gson().fromJson(new Gson().toJson(m), OrderManageListData.class);
        //时间
        holder.txtTime.setText(data.getBookDatetime());
        //用户姓名
        holder.txtName.setText(data.getCustomerName());
        //安装地址
        holder.txtAddr.setText(data.getAddress());
        //工单编号
        holder.txtNo.setText(data.getCode());
        //企业
        holder.txtStore.setText(data.getAddressName());
        //标签
        for (int i = 0; i < holder.flowlayout.getChildCount(); i++) {
            // Tag views are the flow layout's existing children: the first n children show the n
            // tags, the rest are hidden, and tags beyond the child count are not shown. With three
            // children and one tag, two children stay hidden.
            TextView text= (TextView) holder.flowlayout.getChildAt(i);
            text.setVisibility(i < data.getTagsList().size() ? View.VISIBLE : View.GONE);
            if (i < data.getTagsList().size()) text.setText(data.getTagsList().get(i));
        }

        String groupId = data.getGroupId();
        int unreadNum = data.getUnreadNum();
        if (unreadNum > 0) {
            holder.relUnread.setVisibility(View.VISIBLE);
            // Counts above 99 show as 99+, while a count of 5 shows as 5.
            holder.txtUnread.setText((unreadNum>99? "99+":unreadNum+"")+"条未读消息");
        }else {
            holder.relUnread.setVisibility(View.GONE);
        }
        holder.linContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> params=new HashMap<>();
                // groupId is captured at bind time, so the click queries the group this row
                // showed.
                params.put("groupId",groupId);
                context.showProgress("加载中");
                RuntHTTPApi.toReApi("rong/group/queryGroup", params, new MyStringCallBack(context, new ResPonse() {
                    @Override
                    public void doSuccess(Object response) {
                        List<Map> list = new Gson().fromJson(response.toString(), List.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tagId", groupId);//传组id
                        // Cleared first so ids from a previously opened group don't remain, and it
                        // must be filled before the conversation starts.
                        MyExtensionModule.userIds.clear();
                        for (Map map : list) {
                            MyExtensionModule.userIds.add(map.get("id").toString());
                        }
                        // Opens the group conversation titled with the contract name, passing the
                        // group id again as tagId in the bundle.
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, groupId, data.getContractName(), bundle);
                    }
                }));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(getRootView(parent, R.layout.item_group, viewType));
    }
}
