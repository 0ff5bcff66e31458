/*
 * Sets up the shared user list for the messages tab: its title, a MsgAdapter, and a GET to the
 * message endpoint that the home shell's badge also uses. Here the request carries no hasReceived
 * filter.
 */
package com.dalveno.cloud.java.fragments;

import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.java.adapter.MsgAdapter;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.Map;

/**
 * The messages tab: the user's messages; an unread one is marked read when opened.
 */
public class MsgFragment extends UserListFragment {
    @Override
    protected String getTitle() {
        return "消息";
    }

    @Override
    protected BaseAdapter<?, ?> createAdapter() {
        return new MsgAdapter(new ArrayList<>());
    }

    @Override
    protected void request(Map<String, Object> params, MyStringCallBack<BaseActivity> callBack) {
        // params already holds pageNumber and pageSize from UserListFragment.
        RuntHTTPApi.toReApiGet("app/message/userMessage/selectByPage", params, callBack);
    }
}
