/*
 * Sets up the page's RecyclerView with a linear layout and the subclass's adapter over dataList,
 * and reloads by emptying dataList and running the presenter again.
 */
package app.tool.base.common.core.fragment.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.base.widget.recycler.PhotoAdapterBase;
import app.tool.base.common.core.R;
import app.tool.base.common.core.widget.list.RecyclerListView;

/**
 * A page that shows dataList in a list. Its presenter fills dataList on each reload.
 */
public abstract class BaseListFragment<P, T> extends BaseFragment<P> {
    public List<T> dataList = new ArrayList<>();
    public RecyclerListView listView;
    public PhotoAdapterBase<T> adapter;

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    public abstract PhotoAdapterBase<T> createAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        listView = view.findViewById(R.id.layout_list);
        listView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // The adapter exists only after initView, so reloadData before the views are built would
        // fail on a null adapter.
        adapter.setItems(dataList);
        listView.setAdapter(adapter);
    }

    /**
     * A list loads through autoRefresh and reloadData, not when the page is made.
     */
    @Override
    public void loadData() {
    }

    public void reloadData() {
        dataList.clear();
        // super.loadData skips the empty override above and reaches the presenter's onLoad. The
        // notify right after shows the result of an onLoad that fills the list before returning,
        // or the emptied list until a network callback redraws.
        super.loadData();
        adapter.notifyDataSetChanged();
    }

    public void autoRefresh() {
        reloadData();
    }
}
