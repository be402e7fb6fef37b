/*
 * Fetches the full list of SearchWord entries for the fixed platform. It takes no other parameters
 * and reports false for caching and login.
 */
package app.share.request;

import app.base.network.request.ListRequest;
import app.model.share.SearchWord;

public class SearchWordRequest
        extends ListRequest<SearchWord> {

    public SearchWordRequest() {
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
        return "v3.toolSearchWord.queryAll";
    }
}
