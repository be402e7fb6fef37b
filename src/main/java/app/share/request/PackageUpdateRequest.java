/*
 * Asks the update API about one package. It stores the name and a JSON array describing the
 * installed version, and loadPackageInfo rebuilds both each time it runs.
 */
package app.share.request;

import android.content.pm.PackageInfo;

import app.base.network.request.ListRequest;
import app.tool.core.common.base.data.entity.download.DownloadItem;
import app.base.util.PackageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUpdateRequest extends ListRequest<DownloadItem> {

    public PackageUpdateRequest(String packageName) {
        loadPackageInfo(packageName);
    }

    public void loadPackageInfo(String packageName) {
        params.packageName = packageName;
        JSONArray packageInfos = new JSONArray();
        PackageInfo packageInfo = PackageUtils.getPackageInfo(packageName);
        // When the lookup returns null, the array stays empty and is still assigned below, so the
        // request carries [] rather than a partial entry.
        if (packageInfo != null) {
            try {
                JSONObject packageObject = new JSONObject();
                packageObject.put("package_name", packageInfo.packageName);
                packageObject.put("version_name", packageInfo.versionName);
                packageObject.put("version_code", packageInfo.versionCode);
                // The object is added only after all three puts succeed, so an exception leaves
                // the array empty instead of holding half an entry.
                packageInfos.put(packageObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A second call replaces both packageName and this array, so the request describes one
        // package at a time.
        params.packageInfos = packageInfos;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getApiName() {
        return "v3.app.checkUpdates";
    }

}
