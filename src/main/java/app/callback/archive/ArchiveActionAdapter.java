/*
 * Binder-backed ArchiveActionListener whose four callbacks do nothing, so a subclass overrides
 * only the events it needs and can still cross processes.
 */
package app.callback.archive;

import android.os.RemoteException;

public class ArchiveActionAdapter extends ArchiveActionListener.Stub {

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
}
