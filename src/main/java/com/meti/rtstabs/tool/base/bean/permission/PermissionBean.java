/*
 * Builder for a permission request: storage and camera add permissions, tip and callback set the
 * message and listener, and request checks them against the context. Requests that must ask the
 * user are parked in the static PENDING map under a new code, and BaseActivity's
 * onRequestPermissionsResult feeds the answer back, removing them. The callback hears exactly one
 * of success or fail for each request that gets an answer.
 */
package com.meti.rtstabs.tool.base.bean.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.base.OnCheckPermissionResultListener;

/**
 * Asks for permissions. When all are granted the callback hears onCheckPermissionSuccess at once;
 * otherwise the activity asks the user, with the tip shown, and the answer comes back through
 * onRequestPermissionsResult.
 */
public class PermissionBean {
    /**
     * Keyed by request code; an entry lives only from requestPermissions until its answer arrives.
     */
    public static final SparseArray<PermissionBean> PENDING = new SparseArray<>();
    /**
     * Each request takes the next code, counting up from this start, so codes are not reused
     * within a process.
     */
    public static int nextRequestCode = 0x4000;

    public List<String> permissions = new ArrayList<>();
    public String tip;
    public OnCheckPermissionResultListener callback;

    /**
     * Adds read and write storage together; each builder method returns this for chaining.
     */
    public PermissionBean storage() {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    public PermissionBean camera() {
        permissions.add(Manifest.permission.CAMERA);
        return this;
    }

    public PermissionBean tip(String tip) {
        this.tip = tip;
        return this;
    }

    public PermissionBean callback(OnCheckPermissionResultListener callback) {
        this.callback = callback;
        return this;
    }

    public void request(Context context) {
        // Only permissions not yet granted are asked for; storage plus camera with camera granted
        // asks for the two storage ones.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Also true when no permission was added, which counts as success.
        if (missing.isEmpty()) {
            answer(true);
        } else if (context instanceof Activity) {
            // Only an activity can show the system prompt; the tip toast is shown just before it
            // when set.
            if (!TextUtils.isEmpty(tip)) {
                Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
            }
            int requestCode = nextRequestCode++;
            // Registered before asking, so the answer finds the request whenever it comes back.
            PENDING.put(requestCode, this);
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), requestCode);
        } else {
            // Any other context fails at once without asking.
            answer(false);
        }
    }

    /**
     * Called by the activity with the user's answer to a request of this class.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionBean bean = PENDING.get(requestCode);
        // Codes not issued here, or already answered, are ignored.
        if (bean == null) {
            return;
        }
        // Removed before answering, so each request is answered at most once.
        PENDING.remove(requestCode);
        // An empty result counts as denied; otherwise every entry must be granted, so one denial
        // among three makes it fail.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        bean.answer(granted);
    }

    /**
     * Without a callback the answer is dropped; RemoteException is caught because the listener is
     * a binder interface, and it is only logged.
     */
    public void answer(boolean granted) {
        if (callback == null) {
            return;
        }
        try {
            if (granted) {
                callback.onCheckPermissionSuccess();
            } else {
                callback.onCheckPermissionFail();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
