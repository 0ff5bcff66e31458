package com.dalveno.cloud.java.fragments;

import android.os.Bundle;
import android.view.View;

import com.dalveno.cloud.java.adapter.GroupAdapter;
import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.java.base.BaseToolBarRecyclerFragment;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The consult tab: the user's work-order groups, each opening its group conversation.
 */
public class ConsultFragment extends BaseToolBarRecyclerFragment {
    @Override
    public void initViews(View rootView) {
        adapter = new GroupAdapter(new ArrayList<>());
        super.initViews(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("咨询");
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
        params.put("group", true);
        RuntHTTPApi.toReApi("app/ticket/tkTicket/selectTkTicketPage", params,
                new MyStringCallBack<>((BaseActivity) requireActivity(), new HandleResPonse()));
    }
}
