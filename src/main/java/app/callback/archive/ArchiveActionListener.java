/*
 * Defines a four-event callback that can be called across processes through Android Binder. Stub
 * is the receiving side: onTransact reads a transaction code and calls the matching local method.
 * Proxy is the sending side: it packs each call into a Parcel tagged with a TRANSACTION_ constant,
 * so both sides must agree on those numbers and on DESCRIPTOR. asInterface chooses between the
 * two, and a default implementation can be installed once for calls the remote side does not
 * handle.
 */
package app.callback.archive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ArchiveActionListener extends IInterface {
    void uploadSuccess() throws RemoteException;

    void startGame() throws RemoteException;

    void onDownloadSuc() throws RemoteException;

    void onFail() throws RemoteException;

    public static abstract class Stub extends Binder implements ArchiveActionListener {

        /**
         * Interface token written by every proxy call and checked by enforceInterface on receipt;
         * if the two sides differ, the check rejects every call.
         */
        public static final String DESCRIPTOR = "com.meti.rtstabs.tool.interfaces.archive.OnArchiveActionListener";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object directly
            // when caller and receiver share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives null for a null binder, the object itself when the binder is local, and otherwise
         * a Proxy that sends each call through transact.
         */
        public static ArchiveActionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                return (iInterface != null && iInterface instanceof ArchiveActionListener)
                        ? (ArchiveActionListener) iInterface
                        : new Proxy(obj);
            }
        }

        public static ArchiveActionListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a non-null value is stored, any later call throws; a null argument stores nothing
         * and returns false.
         */
        public static boolean setDefaultImpl(ArchiveActionListener impl) {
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
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each known code checks the token, runs the local callback, then writes the
            // no-exception header that the proxy's readException consumes; returning true marks
            // the code handled.
            switch (code) {
                case TRANSACTION_uploadSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    uploadSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startGame:
                    data.enforceInterface(DESCRIPTOR);
                    startGame();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDownloadSuc:
                    data.enforceInterface(DESCRIPTOR);
                    onDownloadSuc();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFail:
                    data.enforceInterface(DESCRIPTOR);
                    onFail();
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which reports them unhandled,
                    // so the proxy can fall back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ArchiveActionListener {

            /**
             * Fallback shared by every Proxy, used only when transact returns false; set through
             * Stub.setDefaultImpl.
             */
            public static ArchiveActionListener sDefaultImpl;

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void uploadSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // False from transact means the remote side did not handle the code; only
                    // then, and only with a default installed, is the call served locally and the
                    // reply left unread.
                    if (!remote.transact(TRANSACTION_uploadSuccess, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().uploadSuccess();
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply; after a normal
                    // call it finds the no-exception header and returns.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned here on every path, including
                    // the early return through the default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_startGame, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startGame();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onDownloadSuc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_onDownloadSuc, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDownloadSuc();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_onFail, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFail();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        /**
         * Wire codes shared by Proxy and onTransact; 1 is the lowest value Binder allows for user
         * codes.
         */
        public static final int TRANSACTION_uploadSuccess = 1;
        public static final int TRANSACTION_startGame = 2;
        public static final int TRANSACTION_onDownloadSuc = 3;
        public static final int TRANSACTION_onFail = 4;
    }

    /**
     * No-op listener with no binder behind it; asBinder returns null, so it has nothing to hand to
     * another process.
     */
    class DefaultImpl implements ArchiveActionListener {
        @Override
        public void uploadSuccess() throws RemoteException {
        }

        @Override
        public void startGame() throws RemoteException {
        }

        @Override
        public void onDownloadSuc() throws RemoteException {
        }

        @Override
        public void onFail() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
