/*
 * Shows a grid picker for local photos, optionally with a camera tile at position 0. launch first
 * requests storage permission and opens the page only after that succeeds, passing the selection
 * limits and the photos already chosen. A tap on the camera tile requests camera and storage
 * permission and opens the camera. Other taps select photos through the presenter, and preview
 * opens ViewLargeImageFragment over the photos alone. Results come back through onActivityResult:
 * the camera result, then the confirmed camera photo, and a returned preview selection goes to the
 * presenter.
 */
package gallery.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;
import com.meti.rtstabs.tool.base.bean.permission.PermissionBean;

import app.tool.base.common.core.R;
import app.tool.base.common.core.adapter.photo.PhotoGridAdapter;
import app.tool.base.common.core.fragment.base.BaseListFragment;
import app.tool.base.common.core.navigation.Navigator;
import app.tool.base.common.core.permission.PermissionCallback;
import app.tool.base.common.core.presenter.photo.ChoicePhotoPresenter;
import app.tool.base.common.core.view.photo.BaseRequestListener;
import app.base.widget.recycler.PhotoAdapterBase;

import java.util.ArrayList;

/**
 * 本地图片筛选视图
 */
public class ChoicePhotoFragment extends BaseListFragment<ChoicePhotoPresenter, PhotoBean> implements BaseRequestListener {

    /**
     * Request codes that onActivityResult switches on. Each maps a returning page to exactly one
     * branch there.
     */
    public static final int REQUEST_PREVIEW = 1111;
    public static final int REQUEST_CAMERA = 10;
    public static final int REQUEST_CAMERA_RESULT = 11;

    /**
     * 启动本地图片选择页面的方法
     * @param context 启动对象
     * @param supportCamera 是否支持拍照
     * @param num 已经选择的图片数量
     * @param maxNum 最大可选图片数量
     * @param maxSize 图片最大尺寸
     * @param selected 已经选择的本地图片
     */
    public static void launch(Context context, boolean supportCamera, int num, int maxNum,
                              long maxSize, ArrayList<PhotoBean> selected) {
        // The page is opened only inside the permission success callback, so if storage permission
        // is refused nothing is launched.
        new PermissionBean()
                .storage()
                .callback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("data_selected", selected);
                        intent.putExtra("num", num);
                        intent.putExtra("max_num", maxNum);
                        // 是否支持拍照
                        intent.putExtra("support_camera", supportCamera);
                        intent.putExtra("has_title", true);
                        intent.putExtra("f_translucent", 0);
                        intent.putExtra("max_size", maxSize);
                        Navigator.start(context, ChoicePhotoFragment.class, intent);
                    }
                })
                .request(context);
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // Three columns per row. GridLayoutManager is a subclass of LinearLayoutManager, which
        // lets it satisfy the base return type.
        return new GridLayoutManager(activity, 3);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_select_pic_title);
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_choice_photo;
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the camera tile only when the presenter reports camera support. Otherwise
        // position 0 is an ordinary photo and goes to selectItem.
        if (position == 0 && presenter.isSupportCamera()) {
            new PermissionBean()
                    .tip(getResources().getString(R.string.toast_permission_storage_and_camera))
                    .camera()
                    .storage()
                    .callback(new PermissionCallback() {
                        @Override
                        public void onCheckPermissionSuccess() {
                            // REQUEST_CAMERA routes the camera's return to the first branch of
                            // onActivityResult.
                            presenter.openCamera(REQUEST_CAMERA);
                        }
                    })
                    .request(activity);
            // Returning here keeps the camera tile from also being treated as a selectable photo.
            return;
        }
        presenter.selectItem(position);
    }

    @Override
    public void onRetry() {
        reloadData();
    }

    @Override
    public PhotoAdapterBase<PhotoBean> createAdapter() {
        PhotoGridAdapter adapter = new PhotoGridAdapter();
        // The adapter is told about camera support so it can draw the extra tile. This keeps its
        // positions matching the offset used in onItemClick and onPreview.
        adapter.setSupportCamera(presenter.isSupportCamera());
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public void onPreview(int position) {
        // With camera support, position 0 is the camera tile and is never previewed. Grid
        // position p then maps to index p - 1 in toSend, so position 3 opens the third photo.
        int first = presenter.isSupportCamera() ? 1 : 0;
        if(position < first) {
            return;
        }
        ArrayList<PhotoBean> toSend = new ArrayList<>();
        // At least one photo is needed to have something to preview.
        if(dataList == null || dataList.size() <= first){
            return;
        }
        // 相机项不参与预览, 从第一张照片开始传递
        for (int i = first; i < dataList.size(); i++) {
            toSend.add(dataList.get(i));
        }
        // Passes the current selected count and limits so the preview page starts with the same
        // numbers as this grid. Its result returns under REQUEST_PREVIEW.
        ViewLargeImageFragment.launch(activity, toSend, presenter.getMaxNum(), position - first, presenter.getSelectedNum(), presenter.getMaxSize(), REQUEST_PREVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code, so the selection stays
        // as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 返回相机
            case REQUEST_CAMERA:
                // A loading dialog covers the wait while the presenter handles the captured photo.
                // REQUEST_CAMERA_RESULT is handed on so that the next step reports back to the
                // branch below.
                showLoading(getString(R.string.dlg_wait_for_camera));
                presenter.handleCameraPhoto(REQUEST_CAMERA_RESULT);
                break;
            // 相机拍摄照片结果确认
            case REQUEST_CAMERA_RESULT:
                presenter.onCameraPhotoConfirmed();
                break;
            // 返回图片预览界面
            case REQUEST_PREVIEW:
                // Read under the same "data_selected" key that launch uses to pass the initial
                // selection.
                ArrayList<PhotoBean> selected = data.getParcelableArrayListExtra("data_selected");
                presenter.updateSelected(selected);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The confirm menu item finishes picking through confirmSelection; any other item goes to
        // the base class.
        if (R.id.menu_choice_photo == item.getItemId()) {
            presenter.confirmSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        // Sets a gap of 10 between cells in both directions, drawn with a transparent drawable so
        // only the spacing shows.
        listView.setDividerHeight(10.0F);
        listView.setDividerWidth(10.0F);
        listView.setHorizontalDrawable(getResources().getDrawable(R.color.color_transparent));
        // Starts loading the photo list as soon as the view is built; onRetry later reloads
        // through reloadData.
        autoRefresh();
    }

    @Override
    public String getFragmentTag() {
        return "ChoicePhotoFragment";
    }

}
