package app.tool.base.common.core.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meti.rtstabs.tool.base.activity.BaseActivity;

/**
 * Opens a fragment in BaseActivity, naming its class in the intent.
 */
public class Navigator {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_TITLE = "title";

    public static void start(Context context, Class<?> fragmentClass, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(forFragment(context, fragmentClass, intent));
    }

    public static void startForResult(Activity activity, Class<?> fragmentClass, String title, Intent intent,
                                      int requestCode) {
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(forFragment(activity, fragmentClass, intent), requestCode);
    }

    public static Intent forFragment(Context context, Class<?> fragmentClass, Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClass(context, BaseActivity.class);
        }
        return intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
    }
}
