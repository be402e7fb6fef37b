/*
 * Robolectric tests that drive each binder listener through its Proxy over a local Stub, then
 * through a Proxy over a bare Binder once a default implementation is set. The shared calls list
 * records which listener method ran in what order, and each test checks the whole sequence at the
 * end. setDefaultImpl is static, so each test leaves its default in place afterwards.
 */
package app;

import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.base.OnCheckPermissionResultListener;
import app.callback.archive.ArchiveActionAdapter;
import app.callback.archive.ArchiveActionListener;
import check.result.OnCheckResultListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    /**
     * Fresh for each test, since JUnit builds a new instance per test method.
     */
    public final List<String> calls = new ArrayList<>();

    @Test
    public void permissionResultCrossesTheBinderOrFallsBack() throws Exception {
        OnCheckPermissionResultListener.Stub stub = new OnCheckPermissionResultListener.Stub() {
            @Override
            public void onCheckPermissionSuccess() {
                calls.add("success");
            }

            @Override
            public void onCheckPermissionFail() {
                calls.add("fail");
            }
        };
        // asInterface on a local stub returns the stub itself rather than a proxy.
        assertSame(stub, OnCheckPermissionResultListener.Stub.asInterface(stub));
        // The proxy turns each call into a transaction on the stub, so both calls land in calls in
        // order.
        OnCheckPermissionResultListener proxy = new OnCheckPermissionResultListener.Stub.Proxy(stub);
        proxy.onCheckPermissionSuccess();
        proxy.onCheckPermissionFail();
        OnCheckPermissionResultListener.Stub.setDefaultImpl(stub);
        // A bare Binder does not handle the transaction, so the proxy falls back to the default
        // implementation and records "fail" a second time.
        new OnCheckPermissionResultListener.Stub.Proxy(new Binder()).onCheckPermissionFail();
        assertEquals(List.of("success", "fail", "fail"), calls);
    }

    @Test
    public void archiveActionsCrossTheBinderOrFallBack() throws Exception {
        ArchiveActionAdapter stub = new ArchiveActionAdapter() {
            @Override
            public void startGame() {
                calls.add("startGame");
            }

            @Override
            public void onFail() {
                calls.add("onFail");
            }
        };
        // The adapter is passed straight to Proxy, so it serves as the binder here.
        ArchiveActionListener proxy = new ArchiveActionListener.Stub.Proxy(stub);
        proxy.startGame();
        proxy.onFail();
        // uploadSuccess is not overridden here, so it adds nothing to calls, as the expected list
        // shows.
        proxy.uploadSuccess();
        ArchiveActionListener.Stub.setDefaultImpl(stub);
        // Falls back to the default set just above, recording startGame again.
        new ArchiveActionListener.Stub.Proxy(new Binder()).startGame();
        assertEquals(List.of("startGame", "onFail", "startGame"), calls);
    }

    @Test
    public void checkResultCrossesTheBinderOrFallsBack() throws Exception {
        OnCheckResultListener.OnCheckResultListenerStub stub = new OnCheckResultListener.OnCheckResultListenerStub() {
            @Override
            public void onCheckSuccess() {
                calls.add("success");
            }

            @Override
            public void onCheckFail() {
                calls.add("fail");
            }
        };
        // This proxy is built from asBinder rather than from the stub object.
        IBinder binder = stub.asBinder();
        OnCheckResultListener proxy = new OnCheckResultListener.OnCheckResultListenerStub.OnCheckResultListenerProxy(binder);
        proxy.onCheckSuccess();
        proxy.onCheckFail();
        OnCheckResultListener.OnCheckResultListenerStub.setDefaultImpl(stub);
        // The default adds "success" after the proxied success and fail.
        new OnCheckResultListener.OnCheckResultListenerStub.OnCheckResultListenerProxy(new Binder()).onCheckSuccess();
        assertEquals(List.of("success", "fail", "success"), calls);
    }
}
