/*
 * Sets up the shared user list for the consult tab: its title, a GroupAdapter, and a request to
 * the ticket paging endpoint. UserListFragment's paging and login check apply unchanged.
 */
package com.dalveno.cloud.java.fragments;

import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.java.adapter.GroupAdapter;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.Map;

/**
 * The consult tab: the user's work-order groups, each opening its group conversation.
 */
public class ConsultFragment extends UserListFragment {
    @Override
    protected String getTitle() {
        return "咨询";
    }

    @Override
    protected BaseAdapter<?, ?> createAdapter() {
        return new GroupAdapter(new ArrayList<>());
    }

    @Override
    protected void request(Map<String, Object> params, MyStringCallBack<BaseActivity> callBack) {
        // Added on top of the page params that UserListFragment already filled in, so the server
        // returns group tickets.
        params.put("group", true);
        RuntHTTPApi.toReApi("app/ticket/tkTicket/selectTkTicketPage", params, callBack);
    }
}
