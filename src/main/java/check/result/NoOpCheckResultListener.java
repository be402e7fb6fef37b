/*
 * A Binder-side check listener whose success and failure callbacks do nothing.
 */
package check.result;

public class NoOpCheckResultListener extends OnCheckResultListener.OnCheckResultListenerStub {
    @Override
    public void onCheckSuccess() {
        //空实现
    }

    @Override
    public void onCheckFail() {
        //空实现
    }
}
