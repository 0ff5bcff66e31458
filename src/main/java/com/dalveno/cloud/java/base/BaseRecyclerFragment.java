/*
 * Paged list fragment. initViews finds the refresh layout and the list in the root view, registers
 * this fragment for refresh and load-more, and starts a refresh. Refresh sets page to 1 and
 * load-more increments it, and both then call getDatas, whose request ends in a HandleResPonse.
 * That callback parses the rows, closes the refresh and load-more states and appends the rows to
 * the adapter. Through setAdapterSetDataListener a caller can also receive each page's rows, or
 * stop the fragment from clearing and filling the adapter.
 */
package com.dalveno.cloud.java.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalveno.cloud.R;
import com.dalveno.cloud.interfaces.AddAdapterSetDataListener;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.ResPonse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    protected BaseAdapter adapter;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    /**
     * SIZE is the expected number of rows per page; a page with fewer rows ends load-more.
     */
    protected int page = 1, SIZE = 10;
    private boolean isSetData = true;
    protected AddAdapterSetDataListener adapterSetDataListener;

    @Override
    public void initViews(View rootView) {
        refreshLayout = getRootView().findViewById(R.id.refresh);
        recyclerView = getRootView().findViewById(R.id.recycler);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.autoRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    protected abstract void getDatas();

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getDatas();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // With isSetData false the old rows stay in the adapter, and doSuccess does not append new
        // ones either.
        if (adapter != null && isSetData) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        getDatas();
    }

    /**
     * Passing false for isSet leaves the rows to the listener alone; the listener may be null if
     * only adapter filling is to be switched off.
     */
    public void setAdapterSetDataListener(boolean isSet, AddAdapterSetDataListener adapterSetDataListener) {
        this.adapterSetDataListener = adapterSetDataListener;
        isSetData = isSet;
    }

    public class HandleResPonse extends ResPonse {
        String listKey;

        public HandleResPonse() {
            listKey = "records";
        }

        public HandleResPonse(String listKey) {
            this.listKey = listKey;
        }

        @Override
        public void doSuccess(Object obj) {
            MyLog.i(TAG, "refreshLayout:" + refreshLayout);
            if (refreshLayout == null) {
                return;
            }
            List listData = new ArrayList();
            double pages = -1;
            try {
                try {
                    // paged response object; fall back to a plain list
                    Map map = new Gson().fromJson(obj.toString(), Map.class);
                    listData = (List) map.get(listKey);
                    // An object without rows under listKey counts as an empty page.
                    if (listData == null) listData = new ArrayList();
                    // Without a pages key this throws. The plain-list parse below then also fails
                    // on an object, so the rows already read from listKey are kept and pages stays
                    // at -1.
                    pages = Double.parseDouble(map.get("pages").toString());
                } catch (Exception e) {
                    listData = new Gson().fromJson(obj.toString(), List.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshLayout.finishRefresh();
            // Example with SIZE 10: page 2 of a response with pages 3 and 10 rows keeps load-more
            // open. Page 3 of that response, or any page with 7 rows, marks no more data.
            if ((pages > -1 && pages <= page) || listData.size() < SIZE || listData.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            if (isSetData) {
                adapter.getData().addAll(listData);
                adapter.notifyDataSetChanged();
            }
            // The listener gets every page's rows, even an empty list, whether or not the adapter
            // was filled.
            if (adapterSetDataListener != null) {
                adapterSetDataListener.getNewDataNotify(listData);
            }
        }

        @Override
        public void doError(Object obj) {
            // A failed later page is asked for again on the next load-more.
            if (page > 1) page--;
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }
}
