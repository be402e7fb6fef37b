/*
 * Loads the server's game builds into the list page and decides what a build's button does. onLoad
 * appends the response to the fragment's dataList and redraws; a failed request only shows a toast
 * and leaves the list as it was.
 */
package app.game.list;

import android.content.pm.PackageInfo;

import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.base.helper.download.VSDownloadFileBean;

import java.util.List;

import app.base.helper.download.DownloadHelper;
import app.base.helper.download.DownloadManager;
import app.base.http.response.SimpleResponse;
import app.base.net.callback.RequestCallback;
import app.base.util.PackageUtils;
import app.base.util.ToastUtils;
import app.share.request.WarehousePackageListRequest;
import app.tool.base.common.core.presenter.BasePresenter;
import app.tool.core.common.base.data.entity.download.DownloadItem;

public class GameListPresenter extends BasePresenter<GameListFragment> {

    public GameListPresenter(GameListFragment fragment) {
        super(fragment);
    }

    @Override
    public void onLoad() {
        WarehousePackageListRequest request = new WarehousePackageListRequest();
        request.setActivity(getActivity());
        request.setCallback(new RequestCallback<List<DownloadItem>>() {
            @Override
            public void onSuccess(SimpleResponse<List<DownloadItem>> response) {
                fragment.dataList.addAll(response.data);
                fragment.adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(SimpleResponse<List<DownloadItem>> response) {
                ToastUtils.getInstance().showToast(R.string.toast_net_error2);
            }
        });
        request.execute();
    }

    /**
     * Installs a finished download of the build, or else downloads it, unless the build or a
     * newer one is installed.
     */
    public void onDownloadClick(DownloadItem item) {
        PackageInfo info = PackageUtils.getPackageInfo(item.packageName);
        // Example: installed versionCode 12 with 12 or 11 offered means nothing to do; a game that
        // is not installed gives null info and goes on.
        if (info != null && info.versionCode >= item.versionCode) {
            return;
        }
        VSDownloadFileBean done = DownloadHelper.getDownloadBean(item.packageName);
        // A stored download is installed only if its version is at least the offered one and it
        // has at least fileSize bytes; offered 12 with fileSize 5000, a bean of 12 holding 4000
        // bytes is downloaded again.
        if (done != null && done.versionCode >= item.versionCode && done.getDownloadedLength() >= item.fileSize) {
            DownloadHelper.install(getActivity(), item.packageName);
        } else {
            DownloadManager.getInstance().download(item);
        }
    }
}
