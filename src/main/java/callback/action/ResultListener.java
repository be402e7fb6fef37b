/*
 * Reports an outcome as one of two argument-free calls, onSuccess or onFail.
 */
package callback.action;

public interface ResultListener {
    void onSuccess();

    void onFail();
}
