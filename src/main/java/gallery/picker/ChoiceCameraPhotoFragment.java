/*
 * Shows a photo just taken with the camera and lets the user confirm it. launch puts the photo
 * path under "data" and opens this page for a result. loadData asks the presenter for the path and
 * loads it into the image view found in initView. The confirm menu item hands the decision back to
 * the presenter.
 */
package gallery.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.tool.base.common.core.R;
import app.tool.base.common.core.fragment.base.BaseFragment;
import app.tool.base.common.core.image.ImageLoader;
import app.tool.base.common.core.navigation.Navigator;
import app.tool.base.common.core.presenter.photo.ChoiceCameraPhotoPresenter;
import app.tool.core.common.base.contract.view.BaseCallback;

/**
 * 相机拍照结果预览与确认, 用于选择相册图片时调取相机拍摄后
 */
public class ChoiceCameraPhotoFragment extends BaseFragment<ChoiceCameraPhotoPresenter> implements BaseCallback {

    public ImageView imageView;

    /**
     * 启动方法
     *
     * @param activity    启动对象
     * @param data        photo path
     * @param requestCode request code
     */
    public static void launch(Activity activity, String data, int requestCode) {
        // The page opens for a result, so the caller's onActivityResult can match this
        // confirmation by requestCode. The title is the same camera string that getTitle returns.
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 1);
        Navigator.startForResult(activity, ChoiceCameraPhotoFragment.class, activity.getString(R.string.text_camera), intent, requestCode);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The path is both the URL and the cache key, so loading the same photo again can reuse
        // the cached image.
        String path = presenter.getPhotoPath();
        new ImageLoader.ImageLoaderBuilder()
                .context(activity)
                .url(path)
                .cacheKey(path)
                .placeholder(0)
                .into(imageView)
                .load();
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_camera);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_choice_photo;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the confirm item is consumed here, returning true; every other item falls through
        // to the base class.
        if (R.id.menu_choice_photo == item.getItemId()) {
            presenter.confirmPhoto();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_img;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        // Kept in a field because loadData later loads the photo into it.
        imageView = view.findViewById(R.id.layout_img);
    }

    @Override
    public String getFragmentTag() {
        return "ChoiceCameraPhotoFragment";
    }

}
