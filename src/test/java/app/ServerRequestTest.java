/*
 * Exercises the app's network requests and login against a ToolServer serving stubs/data on its
 * fixed port, started before and stopped after every test. send connects a request's success and
 * failure callbacks to a one-slot array, executes the request and waits until either callback
 * fills the slot, so every check reads the response whatever its outcome. login runs a counter
 * increment through UserSession.runAfterPermission and waits until it has run.
 * UserSession.instance is reset to null wherever a test needs a freshly built session. The tests
 * cover login persistence, offline reuse of stored credentials, refused and denied paths, paging,
 * version-based update lists, server errors, a cached answer and a callback dropped for a finished
 * activity.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.base.bean.permission.PermissionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.base.http.response.SimpleResponse;
import app.base.listener.login.LoginStateManager;
import app.base.net.callback.RequestCallback;
import app.base.network.request.ObjectRequest;
import app.base.util.thread.ThreadPool;
import app.share.request.AddArchiveShareRequest;
import app.share.request.ArchiveDetailRequest;
import app.share.request.ArchiveSelectRequest;
import app.share.request.ClientUpdateRequest;
import app.share.request.DownloadShareRequest;
import app.share.request.PackageConfigRequest;
import app.share.request.PackageUpdateRequest;
import app.share.request.SearchWordRequest;
import app.share.request.ShareCategoryRequest;
import app.share.request.SupportPackageRequest;
import app.tool.core.common.base.data.entity.download.DownloadItem;
import app.tool.core.common.model.detail.ArchiveDetail;
import app.user.session.UserSession;
import stub.ToolServer;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {
    /**
     * Both storage permissions are granted or denied together; the denial check answers with two
     * results in this same order.
     */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public ToolServer server;
    /**
     * Counts the actions runAfterPermission actually ran; it carries over between phases of a
     * test, so checks compare against running totals.
     */
    public int ran;

    @Before
    public void setUp() throws Exception {
        server = ToolServer.start(new File("stubs/data"), ToolServer.PORT);
        // Clearing the singleton keeps a session built in one test from carrying into the next.
        UserSession.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public static <T> SimpleResponse<T> send(ObjectRequest<T> request) {
        // A one-element array lets the anonymous callback store its answer, because locals
        // captured by inner classes must be effectively final.
        SimpleResponse<T>[] answer = new SimpleResponse[1];
        request.setCallback(new RequestCallback<T>() {
            @Override
            public void onSuccess(SimpleResponse<T> response) {
                answer[0] = response;
            }

            @Override
            public void onFail(SimpleResponse<T> response) {
                answer[0] = response;
            }
        });
        request.execute();
        // Both callbacks fill the slot, so the wait also ends when the request fails.
        Wait.until(() -> answer[0] != null);
        return answer[0];
    }

    public void login(Activity activity) {
        // The count is read first so the wait ends only after this call's action has run, even
        // when earlier logins have already raised ran.
        int before = ran;
        UserSession.getInstance().runAfterPermission(activity, () -> ran++);
        Wait.until(() -> ran > before);
    }

    @Test
    public void loginWritesTheCredentialsAndANewSessionReadsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(App.getInstance()).grantPermissions(STORAGE);
        int[] logins = new int[1];
        LoginStateManager.getInstance().addListener(() -> logins[0]++);
        login(activity);
        String userId = App.getInstance().getPreferences().getString(UserSession.USER_ID_KEY, "");
        // A first login with the server up stores a user id beginning with "u", notifies
        // LoginStateManager once and creates a hidden directory named after the package on
        // external storage.
        assertTrue(userId.startsWith("u"));
        assertEquals(1, logins[0]);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "." + App.getInstance().getPackageName()).exists());

        // With preferences cleared and the server stopped, a new session can recover the same user
        // id only from the file on external storage, and must do so without another login
        // notification.
        App.getInstance().getPreferences().edit().clear().commit();
        server.stop();
        UserSession.instance = null;
        login(activity);
        assertEquals(userId, UserSession.getInstance().getUserId());
        assertEquals(1, logins[0]);

        UserSession.instance = null;
        // With no preferences, no storage file and no server, login cannot succeed: a network
        // toast appears and the action does not run, so ran stays at 2 from the two earlier
        // logins.
        new File(Environment.getExternalStorageDirectory(), "." + App.getInstance().getPackageName()).delete();
        UserSession.getInstance().runAfterPermission(activity, () -> ran++);
        Wait.until(() -> "The network is not available, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ran);

        shadowOf(App.getInstance()).denyPermissions(STORAGE);
        UserSession.getInstance().runAfterPermission(activity, () -> ran++);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The request code comes from the shadow's last permission request; answering it with both
        // permissions denied must leave ran at 2.
        PermissionBean.onRequestPermissionsResult(code, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(2, ran);
    }

    @Test
    public void aShareAddedWithALoginIsFoundAndRefusedWithout() {
        shadowOf(App.getInstance()).grantPermissions(STORAGE);
        login(Robolectric.buildActivity(Activity.class).setup().get());
        AddArchiveShareRequest add = new AddArchiveShareRequest();
        add.setTitle("Knights");
        add.setContent("twelve knights on a hill");
        DownloadItem archive = new DownloadItem();
        archive.packageName = "com.demo.battle";
        archive.name = "knights.zip";
        archive.size = 2048;
        add.setArchive(archive);
        // The returned data is the new share id, used below for the search, the detail lookup and
        // the expected download path.
        String id = send(add).data;

        ArchiveSelectRequest select = new ArchiveSelectRequest();
        // "hill" occurs in the content set above, and exactly this one share must come back.
        select.setDescription("hill");
        List<ArchiveDetail> found = send(select).data;
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).id);
        ArchiveDetailRequest detail = new ArchiveDetailRequest();
        detail.setShareId(id);
        assertEquals(2048, send(detail).data.size);
        DownloadShareRequest download = new DownloadShareRequest();
        download.setShareId(id);
        assertTrue(send(download).data.endsWith("/files/shares/" + id + ".zip"));

        // With an empty token the server answers code 401 and "please log in"; send still returns
        // because onFail fills the slot.
        UserSession.getInstance().token = "";
        SimpleResponse<String> refused = send(new AddArchiveShareRequest());
        assertEquals(401, refused.code);
        assertEquals("please log in", refused.msg);
    }

    @Test
    public void listsArePagedAndUpdatesFollowTheInstalledVersion() {
        ShareCategoryRequest categories = new ShareCategoryRequest();
        categories.setPageIndex(2);
        categories.setPageSize(2);
        assertEquals("Custom units", send(categories).data.get(0).name);
        assertEquals(1, send(new PackageUpdateRequest("com.demo.battle")).data.size());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.battle";
        // Once the package manager reports version code 120 for com.demo.battle, its update list
        // becomes empty where it held one entry before.
        installed.versionCode = 120;
        shadowOf(App.getInstance().getPackageManager()).installPackage(installed);
        assertTrue(send(new PackageUpdateRequest("com.demo.battle")).data.isEmpty());
        assertEquals(2, send(new ClientUpdateRequest()).data.versionCode);
    }

    @Test
    public void failuresReachOnFailAndACacheableAnswerOutlivesTheServer() {
        PackageConfigRequest config = new PackageConfigRequest();
        config.setPackageName("com.demo.unknown");
        // For an unknown package the response carries the server's reason in msg, and send returns
        // it like any other answer.
        assertEquals("no config for com.demo.unknown", send(config).msg);
        List<String> packages = send(new SupportPackageRequest()).data;
        // After the server stops, SupportPackageRequest must still return the same list as before,
        // while SearchWordRequest gets a nonzero code.
        server.stop();
        assertEquals(packages, send(new SupportPackageRequest()).data);
        assertFalse(send(new SearchWordRequest()).code == 0);
        Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
        ArchiveSelectRequest late = new ArchiveSelectRequest();
        late.setActivity(finished);
        boolean[] called = new boolean[1];
        late.setCallback(new RequestCallback<List<ArchiveDetail>>() {
            @Override
            public void onSuccess(SimpleResponse<List<ArchiveDetail>> response) {
                called[0] = true;
            }

            @Override
            public void onFail(SimpleResponse<List<ArchiveDetail>> response) {
                called[0] = true;
            }
        });
        // The activity is finished before execute, so the request bound to it by setActivity must
        // not call either callback.
        finished.finish();
        late.execute();
        // Waits until the pool has no running task, then drains the main looper, so any callback
        // posted to the main thread would have run before called is checked.
        Wait.until(() -> ThreadPool.EXECUTOR instanceof ThreadPoolExecutor && ((ThreadPoolExecutor) ThreadPool.EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(called[0]);
    }
}
