/*
 * Binds download entries to a selectable list row showing name, installed-app icon, package name
 * and version, and reports taps on unselected rows by package name. The adapter hands its listener
 * to each holder when the holder is created.
 */
package app.game.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.app.App;

import app.tool.core.common.base.data.entity.download.DownloadItem;
import app.base.util.PackageUtils;
import app.base.widget.recycler.PhotoAdapterBase;
import app.base.widget.recycler.PhotoViewHolder;

/**
 * @describe 游戏适配器
 */
public class GameChoiceAdapter extends PhotoAdapterBase<DownloadItem> {

    /**
     * One list row; listener is the adapter's listener as it was when this holder was built.
     */
    public class ChoiceViewHolder extends PhotoViewHolder<DownloadItem> {
        public View itemView;
        public OnChoiceClickListener listener;

        public ChoiceViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            this.itemView = itemView;
        }

        @Override
        public void bindData(DownloadItem data, int position) {
            // The rows below read item, the holder's bound entry, rather than the data argument.
            super.bindData(data, position);
            ((TextView) itemView.findViewById(R.id.layout_game_choice_name)).setText(item.name);
            ((ImageView) itemView.findViewById(R.id.layout_game_choice_icon))
                    .setImageDrawable(PackageUtils.getAppIcon(PackageUtils.getPackageInfo(item.packageName)));
            ((TextView) itemView.findViewById(R.id.layout_game_choice_pkg)).setText(item.packageName);
            ((TextView) itemView.findViewById(R.id.layout_game_choice_version)).setText(App.getInstance().getString(R.string.text_version, item.versionName));
            // The choice marker's selected state is set from item.selected on every bind, so
            // recycled rows do not keep a previous entry's state.
            itemView.findViewById(R.id.layout_game_choice_choice).setSelected(item.selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected row only notifies the listener and does not mark the
                    // row itself. Tapping a selected row clears the marker's view state while
                    // item.selected stays true, so the next bind selects it again.
                    if (!item.selected) {
                        if (listener != null) {
                            listener.onChoiceClick(item.packageName);
                        }
                    } else {
                        itemView.findViewById(R.id.layout_game_choice_choice).setSelected(false);
                    }
                }
            });
        }

        public void setListener(OnChoiceClickListener listener) {
            this.listener = listener;
        }
    }

    public OnChoiceClickListener listener;

    @Override
    public int getItemLayoutId(Context context, int viewType) {
        return R.layout.layout_game_item;
    }

    @Override
    public PhotoViewHolder<DownloadItem> createViewHolder(View itemView, int viewType) {
        ChoiceViewHolder viewHolder = new ChoiceViewHolder(itemView, this);
        // Copies the current listener into the holder, so setListener must be called before rows
        // are created to reach them.
        viewHolder.setListener(listener);
        return viewHolder;
    }

    public void setListener(OnChoiceClickListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceClickListener {
        void onChoiceClick(String packageName);
    }

}
