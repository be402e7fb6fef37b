/*
 * Binds one downloadable game to a row and keeps its download button in step with download and
 * install state. Binding first reports the holder to the callback, then fills name and version and
 * runs updateButton, which picks the button's text and style: a live percentage while downloading,
 * otherwise the normal, install, update or exists text depending on the saved download file and
 * the installed package version. Clicks and bind events are forwarded to the ResultCallback;
 * refreshButton and isSamePackage let outside code find and redraw one row without rebinding.
 */
package app.game.list;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.base.helper.download.VSDownloadFileBean;

import app.archive.settings.ArchiveSettings;
import app.tool.core.common.base.data.entity.download.DownloadItem;
import app.base.helper.download.DownloadHelper;
import app.base.helper.download.DownloadManager;
import app.base.util.PackageUtils;
import app.base.widget.recycler.PhotoViewHolder;
import callback.result.ResultCallback;

/**
 * @describe 游戏项viewHolder
 */
public class GameItemViewHolder extends PhotoViewHolder<DownloadItem> implements ResultCallback {

    public View itemView;
    public ResultCallback listener;

    public GameItemViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        this.itemView = itemView;
    }

    private void updateButton(TextView download) {
        if (this.item == null) return;
        // White text is reset on every call because the exists branch turns it green and the view
        // may be reused.
        download.setTextColor(App.getInstance().getResources().getColor(R.color.color_common_white));
        DownloadManager manager = DownloadManager.getInstance();
        // An active download outranks installed or saved state.
        if (manager.isDownloading(this.item.packageName, this.item.versionCode)) {
            download.setBackgroundResource(R.drawable.common_gray_btn_selector);
            VSDownloadFileBean vsDownloadFileBean = manager.getDownloadFile(this.item.packageName);
            // A missing file record counts as zero length, which falls into the plain downloading
            // text.
            long contentLength = vsDownloadFileBean == null ? 0 : vsDownloadFileBean.contentLength;
            long downloadedLength = vsDownloadFileBean == null ? 0 : vsDownloadFileBean.getDownloadedLength();
            if (contentLength == 0) {
                download.setText(R.string.text_archive_status_downloading);
            } else {
                // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as 25%.
                download.setText(App.getInstance().getString(R.string.text_game_downloading,
                        downloadedLength * 100 / contentLength + "%"));
            }
        } else {
            // Saved download record for this package; compared below with the item's version code
            // and file size.
            VSDownloadFileBean vsDownloadFileBean = DownloadHelper.getDownloadBean(this.item.packageName);
            PackageInfo info = PackageUtils.getPackageInfo(this.item.packageName);
            if (ArchiveSettings.getInstance().isEnabled()) {  //模式开启时，未通过校验的已安装应用视为未安装
                if (info != null && !ArchiveSettings.getInstance().isArchiveMatch(this.item.packageName,
                        info.applicationInfo)) {
                    info = null;
                }
            }
            // Not installed, or hidden by the check above.
            if (info == null) {
                if (vsDownloadFileBean == null) {
                    download.setBackgroundResource(R.drawable.drawable_selector_dlg_btn_right);
                    download.setText(R.string.text_archive_status_normal);
                } else {
                    // A saved file older than the item or shorter than item.fileSize is not
                    // treated as ready: version 3 against item 5 shows the normal text, while
                    // version 5 with all bytes present shows install.
                    if (vsDownloadFileBean.versionCode < this.item.versionCode ||
                            vsDownloadFileBean.getDownloadedLength() < this.item.fileSize) {
                        download.setBackgroundResource(R.drawable.drawable_selector_dlg_btn_right);
                        download.setText(R.string.text_archive_status_normal);
                    } else {
                        download.setBackgroundResource(R.drawable.drawable_selector_dlg_btn_right);
                        download.setText(R.string.text_game_install);
                    }
                }
            } else {
                // Installed version at or above the item's: green exists button.
                if (info.versionCode >= this.item.versionCode) {
                    download.setBackgroundResource(R.drawable.common_green_border_selector);
                    download.setTextColor(App.getInstance().getResources().getColor(R.color.color_green));
                    download.setText(R.string.text_game_exist);
                } else {
                    // Older version installed and nothing saved offers update; a saved complete
                    // file offers install instead.
                    if (vsDownloadFileBean == null) {
                        download.setBackgroundResource(R.drawable.drawable_selector_dlg_btn_right);
                        download.setText(R.string.text_game_update);
                    } else {
                        if (vsDownloadFileBean.versionCode < this.item.versionCode ||
                                vsDownloadFileBean.getDownloadedLength() < this.item.fileSize) {
                            download.setBackgroundResource(R.drawable.drawable_selector_dlg_btn_right);
                            download.setText(R.string.text_archive_status_normal);
                        } else {
                            download.setBackgroundResource(R.drawable.drawable_selector_dlg_btn_right);
                            download.setText(R.string.text_game_install);
                        }
                    }
                }
            }

        }

    }

    private void bindViews() {
        // 设置名称
        ((TextView) itemView.findViewById(R.id.fragment_game_item_name)).setText(this.item.name);
        // 游戏版本
        ((TextView) itemView.findViewById(R.id.fragment_game_item_version)).setText(
                App.getInstance().getString(R.string.text_game_version, this.item.versionName));
        // 下载按钮
        TextView download = itemView.findViewById(R.id.fragment_game_item_download);
        // The click reads item when tapped and forwards it through onDownloadClick.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick(item);
            }
        });
        // 更新下载状态
        updateButton(download);
    }

    @Override
    public void bindData(DownloadItem data, int position) {
        super.bindData(data, position);
        // The callback sees the holder before its views are filled.
        onItemBound(this.item, this);
        bindViews();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Redraws only the button, reading current download and install state, without touching name
     * or version.
     */
    public void refreshButton() {
        updateButton(itemView.findViewById(R.id.fragment_game_item_download));
    }

    @Override
    public void onDownloadClick(DownloadItem data) {
        if (this.listener != null) {
            listener.onDownloadClick(data);
        }
    }

    /**
     * False when nothing is bound yet; otherwise a null-tolerant string comparison.
     */
    public boolean isSamePackage(String packageName) {
        if (item == null) return false;
        return TextUtils.equals(this.item.packageName, packageName);
    }

    /**
     * Both callback methods are forwarded only when a listener is set.
     */
    @Override
    public void onItemBound(DownloadItem data, GameItemViewHolder holder) {
        if (listener != null) {
            listener.onItemBound(data, holder);
        }
    }
}
