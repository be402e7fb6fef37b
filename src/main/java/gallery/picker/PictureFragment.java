/*
 * Shows a pager of photos and saves the one on screen to the pictures directory. launch passes the
 * photo list and the start position. initView builds the pager and its adapter over the photos
 * list, initData fills that list and moves to the start page, and loadData refreshes the adapter
 * and the "n/total" label. currentPosition is the shared state: page changes update it, and both
 * save paths copy the photo at that index. Saving asks for storage permission first, then copies
 * the image loader's cached file instead of fetching the image again.
 */
package gallery.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meti.rtstabs.tool.base.activity.BaseActivity;
import com.meti.rtstabs.tool.base.bean.community.PhotoBean;
import com.meti.rtstabs.tool.base.bean.permission.PermissionBean;

import app.tool.base.common.core.R;
import app.tool.base.common.core.adapter.photo.PhotoPagerAdapter;
import app.tool.base.common.core.fragment.base.BaseFragment;
import app.tool.base.common.core.image.ImageLoader;
import app.tool.base.common.core.navigation.Navigator;
import app.tool.base.common.core.permission.PermissionCallback;
import app.base.util.FileUtils;
import app.base.util.StorageUtils;
import app.base.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单张图片查看
 */
public class PictureFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        PhotoPagerAdapter.PictureListener {

    /** 图片列表数据 */
    public List<PhotoBean> photos = new ArrayList<>();

    /**
     * Built over photos in initView. loadData calls notifyDataSetChanged after initData has filled
     * the list.
     */
    public PhotoPagerAdapter adapter;

    public ViewPager viewPager;

    /**
     * Index of the page on screen. It starts from the "position" extra, changes through
     * updateIndex on every page change, and is read by saveImage.
     */
    public int currentPosition;
    public TextView saveButton;
    public TextView indexText;

    /**
     * 启动图片查看的方法
     * @param context 启动对象
     * @param photos 图片列表
     * @param position 显示位置
     */
    public static void launch(Context context, ArrayList<PhotoBean> photos, int position) {
        Intent intent = new Intent();
        // BaseActivity is set as the host class before Navigator.start receives the intent.
        intent.setClass(context, BaseActivity.class);
        intent.putParcelableArrayListExtra("data", photos);
        intent.putExtra("position", position);
        intent.putExtra("has_title", false);
        // 全屏不支持沉浸式
        intent.putExtra("f_translucent", 0);
        // A plain start, not for a result, so nothing is returned to the caller.
        Navigator.start(context, PictureFragment.class, intent);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Sets the label for the starting page before any swipe happens.
        updateIndex(currentPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBack() {
        finishPage();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onSaveRequested(int position) {
        // Saving works on currentPosition, which onPageSelected keeps at the visible page.
        new PermissionBean().storage()
                .callback(new PermissionCallback() {
                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        saveImage();
                    }
                })
                .request(activity);
    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // The photos arrive under "data" as set by launch. A missing list leaves photos empty, and
        // saveImage then returns at once.
        ArrayList<PhotoBean> data = bundle.getParcelableArrayList("data");
        if(data != null){
            photos.addAll(data);
        }
        // Falls back to the first page when no position was passed.
        currentPosition = bundle.getInt("position", 0);
        viewPager.setCurrentItem(currentPosition);
    }


    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        viewPager = view.findViewById(R.id.layout_viewpager);
        saveButton = view.findViewById(R.id.fragment_picture_save);
        indexText = view.findViewById(R.id.fragment_picture_index);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PermissionBean().storage()
                        .callback(new PermissionCallback() {
                            @Override
                            public void onCheckPermissionSuccess() throws RemoteException {
                                saveImage();
                            }
                        })
                        .request(activity);
            }
        });
        // The adapter gets this fragment as its PictureListener, so its callbacks reach onBack,
        // onEmpty and onSaveRequested.
        adapter = new PhotoPagerAdapter(activity, photos, this);
        viewPager.setAdapter(adapter);
        // Registers this fragment so onPageSelected keeps currentPosition and the label in step
        // with the pager.
        viewPager.setOnPageChangeListener(this);
    }

    private void saveImage() {
        // With an empty list there is nothing to save, and the button is left untouched.
        if(photos == null || photos.isEmpty()){
            return;
        }
        // 点击后在保存期间关闭按钮
        saveButton.setEnabled(false);
        PhotoBean bean = photos.get(currentPosition);
        // This is the file the image loader cached for this URL. If it does not exist, nothing is
        // saved and no message is shown.
        File cache = new File(ImageLoader.getInstance().getCachePath(bean.url));
        if(cache.exists()){
            String dir = StorageUtils.getPictureDir(activity);
            File save;
            // An empty picture directory path means storage cannot be used, so only a toast is
            // shown.
            if(TextUtils.isEmpty(dir)){
                ToastUtils.getInstance().showToast(R.string.toast_sdcard_file_can_not_use);
            } else {
                String path = Uri.parse(bean.url).getPath();
                if(!TextUtils.isEmpty(path)){
                    if(path.startsWith("/")){
                        // The length check leaves a lone "/" as it is, and the replace below then
                        // turns it into "_".
                        if(path.length() > 1){
                            path = path.substring(1);
                        }
                    }
                    String id = path.replace("/", "_").replace("-", "_");
                    // Names without a .jpg or .png ending get ".jpg" appended, so path "/x/y"
                    // becomes "x_y.jpg".
                    if(!id.endsWith(".jpg") && !id.endsWith(".png")) {
                        id = id + ".jpg";
                    }
                    save = new File(dir, id);
                    // A file with the same name already in the directory is treated as saved, and
                    // it is not copied again.
                    if(save.exists()){
                        ToastUtils.getInstance().showToast(R.string.toast_pic_save_success);
                    } else {
                        boolean result = FileUtils.copyFile(cache, save);
                        try{
                            // Asks the media scanner to index the new file so it shows up in
                            // gallery apps. A failure here is only logged and does not change
                            // which toast appears.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ save.getAbsolutePath())));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if(result){
                            ToastUtils.getInstance().showText(getString(R.string.toast_pic_save_success_2, save.getAbsolutePath()));
                        } else {
                            ToastUtils.getInstance().showToast(R.string.toast_pic_save_fail);
                        }
                    }
                }
            }
        }
        // 保存完毕打开保存开关
        saveButton.setEnabled(true);
    }

    /**
     * 更新当前图片的位置信息
     * @param position 当前图片位置
     */
    private void updateIndex(int position) {
        // 更新图片位置信息
        currentPosition = position;
        // Shows a one-based counter, so position 0 of 5 photos reads "1/5".
        indexText.setText(String.format("%d/%d", position + 1, photos.size()));
    }

    @Override
    public String getFragmentTag() {
        return "PictureFragment";
    }

}
