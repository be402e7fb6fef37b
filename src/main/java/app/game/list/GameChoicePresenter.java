/*
 * Builds the game picker's rows from the server's package list and moves the mark of the current
 * game. onLoad skips every name the device lacks, reads each remaining game's label and version
 * from the package manager, and marks the row whose name equals the package stored in
 * ArchiveSettings. choose writes that setting and moves the mark. Both work on the fragment's
 * dataList and adapter in place, so the fragment must have built them before either runs.
 */
package app.game.list;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meti.rtstabs.tool.R;

import java.util.List;

import app.archive.settings.ArchiveSettings;
import app.base.http.response.SimpleResponse;
import app.base.net.callback.RequestCallback;
import app.base.util.PackageUtils;
import app.base.util.ToastUtils;
import app.share.request.SupportPackageRequest;
import app.tool.base.common.core.presenter.BasePresenter;
import app.tool.core.common.base.data.entity.download.DownloadItem;

public class GameChoicePresenter extends BasePresenter<GameChoiceFragment> {

    public GameChoicePresenter(GameChoiceFragment fragment) {
        super(fragment);
    }

    /**
     * Lists the installed packages among those the server supports.
     */
    @Override
    public void onLoad() {
        SupportPackageRequest request = new SupportPackageRequest();
        request.setActivity(getActivity());
        request.setCallback(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(SimpleResponse<List<String>> response) {
                String current = ArchiveSettings.getInstance().getCurrentPackage();
                // A package missing from the device gives null info and is left out, so rows exist
                // only for installed games.
                for (String packageName : response.data) {
                    PackageInfo info = PackageUtils.getPackageInfo(packageName);
                    if (info == null) {
                        continue;
                    }
                    DownloadItem item = new DownloadItem();
                    item.packageName = packageName;
                    item.name = String.valueOf(info.applicationInfo.loadLabel(getActivity().getPackageManager()));
                    item.versionName = info.versionName;
                    item.versionCode = info.versionCode;
                    // When no current package is stored, no server name equals it and no row
                    // starts marked.
                    item.selected = TextUtils.equals(packageName, current);
                    fragment.dataList.add(item);
                }
                fragment.adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(SimpleResponse<List<String>> response) {
                // A failed request only shows a toast; whatever rows were there stay.
                ToastUtils.getInstance().showToast(R.string.toast_net_error2);
            }
        });
        request.execute();
    }

    /**
     * Makes the package the current game and marks it.
     */
    public void choose(String packageName) {
        // The setting is written even when no row has that name; the loop then clears every other
        // mark, so rows of distinct names carry at most one mark.
        ArchiveSettings.getInstance().setCurrentPackage(packageName);
        for (DownloadItem item : fragment.dataList) {
            item.selected = TextUtils.equals(item.packageName, packageName);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
