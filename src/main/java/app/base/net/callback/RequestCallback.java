package app.base.net.callback;

import app.base.http.response.SimpleResponse;

/**
 * Gets a request's answer on the main thread.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccess(SimpleResponse<T> response);

    public void onFail(SimpleResponse<T> response) {
    }
}
