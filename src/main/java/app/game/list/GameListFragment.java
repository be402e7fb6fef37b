/*
 * Joins the list page to the download machinery. The presenter fills dataList, row button taps
 * come back here, and CacheEventNotifier's download events redraw the matching row. The fragment
 * registers for those events once its views exist and unregisters in onDestroy, so events never
 * reach a destroyed page. Each event carries a file name only; refresh redraws just the button of
 * a matching row on screen, and rows off screen take their state when next bound.
 */
package app.game.list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.meti.rtstabs.tool.R;

import app.base.widget.recycler.PhotoAdapterBase;
import app.callback.archive.DownloadCallback;
import app.event.notifier.CacheEventNotifier;
import app.tool.base.common.core.fragment.base.BaseListFragment;
import app.tool.base.common.core.navigation.Navigator;
import app.tool.core.common.base.data.entity.download.DownloadItem;
import callback.result.ResultCallback;

/**
 * The launcher's screen: the game builds the server offers, each with a button that follows its
 * download and install state.
 */
public class GameListFragment extends BaseListFragment<GameListPresenter, DownloadItem>
        implements ResultCallback, DownloadCallback {

    @Override
    public PhotoAdapterBase<DownloadItem> createAdapter() {
        GameItemAdapter adapter = new GameItemAdapter();
        // The adapter reports download button taps to this fragment, which passes them to the
        // presenter.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        CacheEventNotifier.getInstance().addListener(this);
        // The list loads here because BaseListFragment leaves loadData empty; autoRefresh empties
        // dataList and asks the presenter again.
        autoRefresh();
    }

    /**
     * Rebinds the rows on coming back to the front, so a game installed or removed meanwhile (by
     * the package installer, say) shows its state at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        CacheEventNotifier.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_game_list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_game_choice) {
            // activity is an Activity, so Navigator opens the picker in the current task without
            // the new-task flag.
            Navigator.start(activity, GameChoiceFragment.class, new Intent());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDownloadClick(DownloadItem item) {
        presenter.onDownloadClick(item);
    }

    @Override
    public void onItemBound(DownloadItem item, GameItemViewHolder holder) {
    }

    /**
     * Recomputes the button of the bound row of that package.
     */
    public void refresh(String packageName) {
        // Only the child views the RecyclerView has attached are walked, so one event costs at
        // most the visible rows; every child is taken to be a GameItemViewHolder.
        for (int i = 0; i < listView.getChildCount(); i++) {
            GameItemViewHolder holder = (GameItemViewHolder) listView.getChildViewHolder(listView.getChildAt(i));
            if (holder.isSamePackage(packageName)) {
                holder.refreshButton();
            }
        }
    }

    @Override
    public void onStart(String filename) {
        refresh(filename);
    }

    @Override
    public void onProgress(String filename, long count, long size) {
        refresh(filename);
    }

    @Override
    public void onComplete(String filename) {
        refresh(filename);
    }

    @Override
    public void onFailure(String filename) {
        refresh(filename);
    }

    @Override
    public String getFragmentTag() {
        return "GameListFragment";
    }
}
