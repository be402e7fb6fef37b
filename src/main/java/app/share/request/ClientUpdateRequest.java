/*
 * Checks for a newer client version, parsed as ClientVersion. It sets no parameters of its own and
 * reports false for caching and for the login requirement.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;
import app.base.data.entity.update.ClientVersion;

public class ClientUpdateRequest
        extends ObjectRequest<ClientVersion> {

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
        return "v3.clientversion.checkUpdates";
    }
}
