/*
 * Shows download entries as game rows using GameItemViewHolder, passing each new holder the
 * ResultCallback that receives download clicks and bind notifications.
 */
package app.game.list;

import android.content.Context;
import android.view.View;

import com.meti.rtstabs.tool.R;

import app.tool.core.common.base.data.entity.download.DownloadItem;
import app.base.widget.recycler.PhotoAdapterBase;
import app.base.widget.recycler.PhotoViewHolder;
import callback.result.ResultCallback;

/**
 * @describe 游戏适配器
 */
public class GameItemAdapter extends PhotoAdapterBase<DownloadItem> {

    public ResultCallback listener;

    @Override
    public int getItemLayoutId(Context context, int viewType) {
        return R.layout.fragment_game_item;
    }

    @Override
    public PhotoViewHolder<DownloadItem> createViewHolder(View itemView, int viewType) {
        GameItemViewHolder viewHolder = new GameItemViewHolder(itemView, this);
        // Holders keep the listener set at creation time; calling setListener later does not
        // update holders already built.
        viewHolder.setListener(listener);
        return viewHolder;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
