/*
 * Starts BaseActivity, or a component the caller already set, with the fragment's class name in
 * EXTRA_FRAGMENT and an optional title in EXTRA_TITLE.
 */
package app.tool.base.common.core.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meti.rtstabs.tool.base.activity.BaseActivity;

import gallery.picker.ChoicePhotoFragment;

/**
 * Opens a fragment in BaseActivity, naming its class in the intent.
 */
public class Navigator {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_TITLE = "title";
    /**
     * The request code under which an activity that opens the photo picker receives the chosen
     * photos in onActivityResult.
     */
    public static final int REQUEST_CHOICE_PHOTO = 1112;

    public static void start(Context context, Class<?> fragmentClass, Intent intent) {
        // Getting a result back needs an Activity; from any other context the picker starts like
        // any page and no result returns.
        if (fragmentClass == ChoicePhotoFragment.class && context instanceof Activity) {
            ((Activity) context).startActivityForResult(forFragment(context, fragmentClass, intent), REQUEST_CHOICE_PHOTO);
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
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
        // An intent that already names a component keeps it, so the extra can go to another
        // activity.
        if (intent.getComponent() == null) {
            intent.setClass(context, BaseActivity.class);
        }
        return intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
    }
}
