/*
 * Lists DownloadItem entries ten per page for the fixed platform. The page index is left to
 * ListRequest and its callers, and caching and login both report false.
 */
package app.share.request;

import app.base.network.request.ListRequest;
import app.tool.core.common.base.data.entity.download.DownloadItem;

public class WarehousePackageListRequest
        extends ListRequest<DownloadItem> {

    public WarehousePackageListRequest() {
        setPageSize(10);
        params.platform = "46";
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
        return "v3.toolWarehousePackageR.list";
    }
}
