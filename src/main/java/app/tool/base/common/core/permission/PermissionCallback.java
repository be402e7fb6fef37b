/*
 * A base listener for permission checks; subclasses implement only what the Stub still leaves
 * abstract.
 */
package app.tool.base.common.core.permission;

import app.base.OnCheckPermissionResultListener;

/**
 * Told whether the permissions that were asked for are granted. A refusal does nothing unless it
 * is overridden.
 */
public abstract class PermissionCallback extends OnCheckPermissionResultListener.Stub {

    @Override
    public void onCheckPermissionFail() {
    }
}
