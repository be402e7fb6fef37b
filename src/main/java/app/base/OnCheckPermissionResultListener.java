/*
 * Implements a Binder callback that reports one of two permission-check outcomes, success or fail,
 * across processes. The receiving side subclasses Stub, whose onTransact checks the interface
 * token and dispatches each transaction code to the matching method. The calling side uses a
 * Proxy, which writes the token, sends the code and waits for the reply. asInterface returns a
 * same-process Stub directly and wraps any other IBinder in a Proxy. A shared default
 * implementation, set at most once, takes a call when the remote does not handle it.
 */
package app.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 权限检测回调接口
 */
public interface OnCheckPermissionResultListener extends IInterface {

    //检测结果
    void onCheckPermissionSuccess() throws RemoteException;
    void onCheckPermissionFail() throws RemoteException;


    /**
     * Receiving side: subclasses implement the two callbacks, and the Stub turns incoming
     * transactions into calls on them.
     */
    abstract class Stub extends Binder implements OnCheckPermissionResultListener {
        public static final String DESCRIPTOR = "com.meti.rtstabs.tool.base.OnCheckPermissionResultListener";

        /**
         * Codes start at FIRST_CALL_TRANSACTION, so success is that value and fail is one above
         * it; both sides must agree on this order.
         */
        public static final int TRANSACTION_success = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_fail = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Registering itself under DESCRIPTOR lets queryLocalInterface find this object when the
         * caller shares the process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnCheckPermissionResultListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local result means the binder lives in this process, so calls skip
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnCheckPermissionResultListener))) {
                return ((OnCheckPermissionResultListener) iin);
            }
            return new OnCheckPermissionResultListener.Stub.Proxy(obj);
        }

        public static OnCheckPermissionResultListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null impl is stored; any call after that throws, and null returns
         * false without changing anything.
         */
        public static boolean setDefaultImpl(OnCheckPermissionResultListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without an interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_success: {
                    // Rejects a parcel whose token is not DESCRIPTOR before running the callback.
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckPermissionSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCheckPermissionFail();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Calling side: each method sends one synchronous transaction (flags 0) and then rethrows
         * any exception the remote wrote into the reply.
         */
        public static class Proxy implements OnCheckPermissionResultListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_success, data, reply, 0);
                    // A false result means the remote did not handle the code; the registered
                    // default, if any, then gets the call instead and the reply is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCheckPermissionSuccess();
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel's pool and are returned here even when the
                    // transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCheckPermissionFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_fail, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCheckPermissionFail();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by every Proxy; set through Stub.setDefaultImpl.
             */
            public static OnCheckPermissionResultListener sDefaultImpl;
        }
    }

    /**
     * Both callbacks do nothing and asBinder returns null.
     */
    static class DefaultImpl implements OnCheckPermissionResultListener {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCheckPermissionSuccess() throws RemoteException {

        }

        @Override
        public void onCheckPermissionFail() throws RemoteException {

        }
    }
}
