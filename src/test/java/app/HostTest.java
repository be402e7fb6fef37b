/*
 * Runs BaseActivity under Robolectric to check two ways into the host. A launcher intent must end
 * with a resumed GameListFragment and App.getInstance pointing at the Robolectric application.
 * Navigator intents name a fragment class, and the host must create that fragment, pass its extras
 * on as the fragment's arguments, set the activity title and route activity results back to the
 * hosted fragment. ProbeFragment is the fragment those Navigator intents name, and it records the
 * request code and result intent it receives so the second test can read them.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.base.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.game.list.GameListFragment;
import app.tool.base.common.core.fragment.base.BaseFragment;
import app.tool.base.common.core.navigation.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostTest {

    /**
     * Minimal fragment that the host creates from its class, which is why it is a public static
     * nested class.
     */
    public static class ProbeFragment extends BaseFragment {
        public int requestCode;
        public Intent result;

        @Override
        public int getLayoutId() {
            return R.layout.layout_img;
        }

        @Override
        public String getFragmentTag() {
            return "ProbeFragment";
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.result = data;
        }
    }

    @Test
    public void launcherOpensTheGameListWithTheAppCreated() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), BaseActivity.class);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, launch).setup().get();
        // The launch must leave App.getInstance returning the very same object as the Robolectric
        // application.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertTrue(activity.fragment instanceof GameListFragment);
        assertTrue(activity.fragment.isResumed());
    }

    @Test
    public void navigatorOpensTheNamedFragmentAndHandsBackResults() {
        // The caller itself hosts a ProbeFragment, so the result sent to the caller later lands on
        // a fragment whose fields can be read.
        Intent first = Navigator.forFragment(RuntimeEnvironment.getApplication(), ProbeFragment.class, new Intent());
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class, first).setup().get();

        Navigator.start(caller, ProbeFragment.class, new Intent().putExtra("position", 3));
        // Navigator.start only records an intent on the shadow, so that intent is built into a
        // second activity to inspect the fragment and arguments it produces.
        Intent started = shadowOf(caller).getNextStartedActivity();
        BaseActivity opened = Robolectric.buildActivity(BaseActivity.class, started).setup().get();
        Bundle arguments = opened.fragment.getArguments();
        assertTrue(opened.fragment instanceof ProbeFragment);
        // The "position" extra of 3 must reappear as an int in the fragment's arguments Bundle.
        assertEquals(3, arguments.getInt("position"));

        Navigator.startForResult(caller, ProbeFragment.class, "Pick", new Intent(), 7);
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        BaseActivity target = Robolectric.buildActivity(BaseActivity.class, forResult.intent).setup().get();
        assertEquals("Pick", target.getTitle().toString());
        // Delivering RESULT_OK for the recorded intent to the caller must reach caller.fragment
        // with request code 7 and the "data" extra "x".
        shadowOf(caller).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("data", "x"));
        ProbeFragment probe = (ProbeFragment) caller.fragment;
        assertEquals(7, probe.requestCode);
        assertEquals("x", probe.result.getStringExtra("data"));
    }
}
