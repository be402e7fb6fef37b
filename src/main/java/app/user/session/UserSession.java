/*
 * Holds the user's id and token for the whole app, loaded from shared preferences when the single
 * instance is built. runAfterPermission is the entry point: with a token present it runs the task
 * at once; otherwise it asks for storage permission, tries the credentials file on external
 * storage, and only when that lacks either value requests new ones from the server. A successful
 * request stores the pair in both preferences and that file.
 */
package app.user.session;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.base.bean.permission.PermissionBean;

import app.base.net.callback.RequestCallback;
import app.base.http.response.SimpleResponse;
import app.base.listener.login.LoginStateManager;
import app.base.util.StringUtils;
import app.base.util.ToastUtils;
import app.bean.user.UserIdBean;
import archive.content.ArchiveManager;
import app.share.request.UserIdRequest;
import app.tool.base.common.core.permission.PermissionCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UserSession {

    public static volatile UserSession instance;

    public static final String USER_ID_KEY = "userId";
    public static final String TOKEN_KEY = "token";

    public String userId, token;

    /**
     * Missing preferences give empty strings, so a fresh install starts logged out.
     */
    public UserSession() {
        userId = App.getInstance().getPreferences().getString(USER_ID_KEY, "");
        token = App.getInstance().getPreferences().getString(TOKEN_KEY, "");
    }

    public static final UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    private void login(final Activity activity, final Runnable runnable) {
        UserIdRequest request = new UserIdRequest();
        request.setActivity(activity);
        request.setCallback(new RequestCallback<UserIdBean>() {
            @Override
            public void onFail(SimpleResponse<UserIdBean> simpleResponse) {
                super.onFail(simpleResponse);
                ToastUtils.getInstance().showToast(R.string.toast_net_error2);
            }

            @Override
            public void onSuccess(SimpleResponse<UserIdBean> simpleResponse) {
                // The fields take the server values before the check; an empty id or token routes
                // to onFail, which shows the network-error toast and skips the task and
                // persistence.
                userId = simpleResponse.data.userId;
                token = simpleResponse.data.token;
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                    onFail(simpleResponse);
                } else {
                    // The task runs before login listeners are notified and before the credentials
                    // are written.
                    runnable.run();
                    LoginStateManager.getInstance().notifyLogin();

                    writeCredentials();
                }
            }
        });

        request.execute();
    }

    // Credentials are mirrored to a hidden file on external storage as "userId|token"
    private boolean loadCredentialsFromFile() {
        try {

            // The name is the package name with a leading dot, directly under the external storage
            // root, the same path writeCredentials uses.
            String path = "." + App.getInstance().getPackageName();
            File file = new File(Environment.getExternalStorageDirectory(), path);

            FileInputStream is = new FileInputStream(file);
            String raw = StringUtils.readString(is);

            // Reverses writeCredentials: Base64 text back to bytes, then xorDecode on them, then a
            // split at '|'.
            byte[] bytes = Base64.decode(raw.getBytes(), Base64.DEFAULT);

            ArchiveManager.xorDecode(bytes);

            String content = new String(bytes);
            String[] parts = content.split("\\|");

            // Fewer than two parts throws ArrayIndexOutOfBoundsException, caught below as a failed
            // load; a missing file fails the same way.
            userId = parts[0];
            token = parts[1];

            // Both values must be non-empty; content "abc|" already fails earlier, because split
            // drops the trailing empty string and leaves one part.
            return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void writeCredentials() {
        // apply writes the preferences asynchronously; the file write below does not wait for it.
        App.getInstance().getPreferences().edit()
                .putString(USER_ID_KEY, userId)
                .putString(TOKEN_KEY, token)
                .apply();

        try {
            byte[] bytes = (userId + "|" + token).getBytes();

            // The same xorDecode call that loading uses also encodes here, so the round trip
            // relies on that transform being its own inverse.
            ArchiveManager.xorDecode(bytes);

            String path = "." + App.getInstance().getPackageName();
            File file = new File(Environment.getExternalStorageDirectory(), path);

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(Base64.encode(bytes, Base64.DEFAULT));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runAfterPermission(final Activity activity, final Runnable runnable) {
        // Only the token is checked, so an empty user id still counts as logged in.
        if (isLoggedIn()) {
            runnable.run();
        } else {
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onCheckPermissionSuccess() {
                    // Runs only after storage permission is granted; no handler here covers
                    // denial, so in that case this method never runs the task.
                    if (loadCredentialsFromFile()) {
                        runnable.run();
                    } else {
                        login(activity, runnable);
                    }
                }
            };

            new PermissionBean().storage().callback(callback).request(activity);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }
}
