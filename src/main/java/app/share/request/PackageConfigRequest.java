/*
 * Looks up a ConfigInfo by package name under a fixed appType. The constructor leaves the name
 * unset, so setPackageName supplies it.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;
import app.data.model.ConfigInfo;

public class PackageConfigRequest
        extends ObjectRequest<ConfigInfo> {

    public PackageConfigRequest() {
        params.appType = "46";
    }

    public void setPackageName(String packageName) {
        params.packageName = packageName;
    }

    @Override
    public String getApiName() {
        return "v3.tool.PackageConfig.queryByPackageName4commonTool";
    }
}
