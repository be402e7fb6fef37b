/*
 * Reads the camera photo's path from the fragment arguments and, when confirmed, returns it to the
 * calling activity.
 */
package app.tool.base.common.core.presenter.photo;

import android.app.Activity;
import android.content.Intent;

import app.tool.base.common.core.fragment.base.BaseFragment;
import app.tool.base.common.core.presenter.BasePresenter;

/**
 * The camera photo's confirmation page: the photo is the path in "data".
 */
public class ChoiceCameraPhotoPresenter extends BasePresenter<BaseFragment> {

    public ChoiceCameraPhotoPresenter(BaseFragment fragment) {
        super(fragment);
    }

    public String getPhotoPath() {
        return getArguments().getString("data");
    }

    public void confirmPhoto() {
        // The result is set before finish so the caller gets RESULT_OK with the path under the
        // same key.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("data", getPhotoPath()));
        getActivity().finish();
    }
}
