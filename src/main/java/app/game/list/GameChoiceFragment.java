package app.game.list;

import android.view.LayoutInflater;
import android.view.View;

import com.meti.rtstabs.tool.R;

import app.base.widget.recycler.PhotoAdapterBase;
import app.tool.base.common.core.fragment.base.BaseListFragment;
import app.tool.core.common.base.data.entity.download.DownloadItem;

/**
 * The choice of the game: the installed games the tool supports, the current one marked.
 */
public class GameChoiceFragment extends BaseListFragment<GameChoicePresenter, DownloadItem>
        implements GameChoiceAdapter.OnChoiceClickListener {

    @Override
    public PhotoAdapterBase<DownloadItem> createAdapter() {
        GameChoiceAdapter adapter = new GameChoiceAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        autoRefresh();
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_choice_game);
    }

    @Override
    public void onChoiceClick(String packageName) {
        presenter.choose(packageName);
    }

    @Override
    public String getFragmentTag() {
        return "GameChoiceFragment";
    }
}
