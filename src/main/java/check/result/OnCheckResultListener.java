/*
 * Defines a two-call result interface that can cross process boundaries through Android's Binder.
 * A receiver extends the nested stub, which registers itself under DESCRIPTOR and turns incoming
 * transaction codes into onCheckSuccess or onCheckFail. A sender passes an IBinder to asInterface
 * and gets back either that local object or a proxy that sends each call as a Parcel transaction.
 * Both sides must agree on DESCRIPTOR and on the codes.
 */
package check.result;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 检测结果回调
 */
public interface OnCheckResultListener extends IInterface {
    void onCheckSuccess() throws RemoteException;

    void onCheckFail() throws RemoteException;

    abstract class OnCheckResultListenerStub extends Binder implements OnCheckResultListener {
        public static final String DESCRIPTOR = "com.meti.rtstabs.tool.interfaces.check.OnCheckResultListener";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION: success is that value plus 0 and failure
         * plus 1. Changing them breaks any peer that still uses the old values.
         */
        public static final int TRANSACTION_CHECK_SUCCESS = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_CHECK_FAIL =
                (IBinder.FIRST_CALL_TRANSACTION + 1);

        public OnCheckResultListenerStub() {
            // Attaching this object under DESCRIPTOR lets queryLocalInterface return it directly,
            // which asInterface uses to skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an OnCheckResultListener interface,
         * generating a proxy if needed.
         */
        public static OnCheckResultListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the stub only when obj is a local Binder attached under
            // DESCRIPTOR; for a remote binder it returns null and a new proxy is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnCheckResultListener))) {
                return ((OnCheckResultListener) iin);
            }
            return new OnCheckResultListenerProxy(obj);
        }

        public static OnCheckResultListener getDefaultImpl() {
            return OnCheckResultListenerProxy.sDefaultImpl;
        }

        /**
         * Allows one non-null default only. Any later call throws IllegalStateException, even with
         * null, and a first call with null returns false and sets nothing.
         */
        public static boolean setDefaultImpl(OnCheckResultListener impl) {
            if (OnCheckResultListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                OnCheckResultListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION answers with the descriptor. Each call code first checks the
            // caller's token with enforceInterface, then runs the method and writes an empty
            // exception header. Other codes go to Binder's handler.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_CHECK_SUCCESS: {
                    data.enforceInterface(descriptor);
                    this.onCheckSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_CHECK_FAIL: {
                    data.enforceInterface(descriptor);
                    this.onCheckFail();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class OnCheckResultListenerProxy implements OnCheckResultListener {
            /**
             * A static field shared by every proxy; getDefaultImpl and setDefaultImpl both use
             * this one value.
             */
            public static OnCheckResultListener sDefaultImpl;
            public IBinder remote;

            public OnCheckResultListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 检测成功
             */
            @Override
            public void onCheckSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first, because the stub's enforceInterface reads
                    // and checks it before dispatching.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a blocking call that waits for the reply. If transact returns
                    // false, a default implementation, if one is set, gets the call locally
                    // instead.
                    boolean status =
                            this.remote.transact(TRANSACTION_CHECK_SUCCESS, data, reply, 0);
                    if ((!status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onCheckSuccess();
                        return;
                    }
                    // readException rethrows any exception that the stub recorded in the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they are released on the early
                    // return and when an exception escapes.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 检测失败
             */
            @Override
            public void onCheckFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status =
                            this.remote.transact(TRANSACTION_CHECK_FAIL, data, reply, 0);
                    if ((!status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onCheckFail();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * A do-nothing implementation; asBinder returns null because no Binder backs it.
     */
    class OnCheckResultListenerDefaultImpl implements OnCheckResultListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * 检测成功
         */
        @Override
        public void onCheckSuccess() throws RemoteException {

        }

        /**
         * 检测失败
         */
        @Override
        public void onCheckFail() throws RemoteException {

        }
    }
}
