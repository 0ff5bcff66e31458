package com.dalveno.cloud.java.fragments;

import android.os.Bundle;
import android.view.View;

import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.base.BaseToolBarRecyclerFragment;
import com.dalveno.cloud.util.DataStoreUtil;
import com.dalveno.cloud.util.MyStringCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of the home shell listing the logged-in user's records: empty while logged out, loaded
 * when it is shown after login.
 */
abstract class UserListFragment extends BaseToolBarRecyclerFragment {
    protected abstract String getTitle();

    protected abstract BaseAdapter<?, ?> createAdapter();

    /** Requests one page with the page parameters filled in. */
    protected abstract void request(Map<String, Object> params, MyStringCallBack<BaseActivity> callBack);

    @Override
    public void initViews(View rootView) {
        adapter = createAdapter();
        super.initViews(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getTitle());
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
        request(params, new MyStringCallBack<>((BaseActivity) requireActivity(), new HandleResPonse()));
    }
}
