/*
 * Loads ShareCategory entries with paging fixed in the constructor at index 1 and size 50, plus
 * the platform. No setters change the query, and caching and login both report false.
 */
package app.share.request;

import app.base.network.request.ListRequest;
import app.model.share.ShareCategory;

public class ShareCategoryRequest
        extends ListRequest<ShareCategory> {

    public ShareCategoryRequest() {
        setPageIndex(1);
        setPageSize(50);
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
        return "v3.toolShareArchiveCategory.queryByToolId";
    }
}
