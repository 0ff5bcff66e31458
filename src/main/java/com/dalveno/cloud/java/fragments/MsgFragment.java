package com.dalveno.cloud.java.fragments;

import android.os.Bundle;
import android.view.View;

import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.java.adapter.MsgAdapter;
import com.dalveno.cloud.java.base.BaseToolBarRecyclerFragment;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The messages tab: the user's messages, newest first; an unread one is marked read when opened.
 */
public class MsgFragment extends BaseToolBarRecyclerFragment {
    @Override
    public void initViews(View rootView) {
        adapter = new MsgAdapter(new ArrayList<>());
        super.initViews(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("消息");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && refreshLayout != null && adapter.getData().isEmpty()) refreshLayout.autoRefresh();
    }

    @Override
    protected void getDatas() {
        // Logged out, the page stays empty until it is shown again after login.
        if (!DataStoreUtil.INSTANCE.hasToken()) {
            refreshLayout.finishRefresh();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", page);
        params.put("pageSize", SIZE);
        RuntHTTPApi.toReApiGet("app/message/userMessage/selectByPage", params,
                new MyStringCallBack<>((BaseActivity) requireActivity(), new HandleResPonse()));
    }
}
