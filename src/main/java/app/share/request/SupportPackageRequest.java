/*
 * Retrieves a list of strings from the getSupportPackage API, with only the platform parameter
 * set.
 */
package app.share.request;

import app.base.network.request.ListRequest;

public class SupportPackageRequest
        extends ListRequest<String> {

    public SupportPackageRequest() {
        params.platform = "46";
    }

    @Override
    public String getApiName() {
        return "v3.toolDefaultConfig.getSupportPackage";
    }
}
