package com.dalveno.cloud.java.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalveno.cloud.R;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.ResPonse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged list screen. page starts at 1, refresh resets it and clears the adapter, load-more
 * increments it and a failed later page steps it back. getDatas must request the current page of
 * SIZE rows.
 */
public abstract class BaseRecyclerActivity extends JavaToolbarBaseActivity implements OnRefreshLoadMoreListener {

    protected BaseAdapter adapter;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected int page = 1;
    protected final int SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // adapter must already be assigned here, because setAdapter uses it and the refresh path
        // clears adapter.getData().
        refreshLayout.autoRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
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
        // As in BaseRecyclerFragment: a screen without a list (SearchActivity) has no adapter.
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        getDatas();
    }

    /**
     * Reads rows from the object under listKey, which is "records" by default, or from a bare
     * list.
     */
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
            MyLog.i("BaseActivity", "refreshLayout:" + refreshLayout);
            if (refreshLayout == null) {
                return;
            }
            List listData = new ArrayList();
            // pages stays -1 for a bare list, so then only the row count decides whether more
            // pages exist.
            double pages = -1;
            try {
                try {
                    // paged response object; fall back to a plain list
                    Map map = new Gson().fromJson(obj.toString(), Map.class);
                    listData = (List) map.get(listKey);
                    // An object without rows under listKey counts as an empty page.
                    if (listData == null) listData = new ArrayList();
                    pages = Double.parseDouble(map.get("pages").toString());
                } catch (Exception e) {
                    listData = new Gson().fromJson(obj.toString(), List.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshLayout.finishRefresh();
            // With SIZE 10, page 3 and pages 3, paging ends. On page 1 with 10 rows and pages 5,
            // load-more stays on. A page of 7 rows always ends paging, and so does an empty result
            // when both parses fail.
            if ((pages > -1 && pages <= page) || listData.size() < SIZE || listData.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            // Rows are appended here. Clearing happens only in onRefresh, before the request.
            adapter.getData().addAll(listData);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void doError(Object obj) {
            // A failed later page is asked for again on the next load-more.
            if (page > 1) page--;
            // Both finish calls run so that whichever of refresh or load-more was active stops.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.activity_recycler;
    }
}
