/*
 * Queries the DefaultConfig using a key fixed in the constructor, with no setter to change it.
 * Caching and login are both reported as false.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;
import app.model.common.DefaultConfig;

public class DefaultConfigRequest
        extends ObjectRequest<DefaultConfig> {

    public DefaultConfigRequest() {
        params.shareId = "46";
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
        return "v3.toolDefaultConfig.queryById";
    }
}
