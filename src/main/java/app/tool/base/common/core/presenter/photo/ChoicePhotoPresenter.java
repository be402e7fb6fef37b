/*
 * Backs the photo picker list and keeps selected and each row's checked flag in step through taps,
 * the camera and the preview. selected is read lazily from the "data_selected" argument, so a
 * selection passed in survives. The limits also come from the arguments: a missing max_num reads
 * as 0 and refuses every choice, and a missing max_size reads as 0 and means no size limit.
 * cameraFile links openCamera to the later camera callbacks, so those must follow it.
 */
package app.tool.base.common.core.presenter.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.helper.download.DownloadHelper;
import app.base.util.ToastUtils;
import app.tool.base.common.core.R;
import app.tool.base.common.core.fragment.base.BaseListFragment;
import app.tool.base.common.core.presenter.BasePresenter;
import gallery.picker.ChoiceCameraPhotoFragment;

/**
 * The photo picker: the device's pictures, newest first, behind the camera tile when the camera
 * is supported, and the photos chosen among them.
 */
public class ChoicePhotoPresenter extends BasePresenter<BaseListFragment<ChoicePhotoPresenter, PhotoBean>> {
    public ArrayList<PhotoBean> selected;
    public File cameraFile;

    public ChoicePhotoPresenter(BaseListFragment<ChoicePhotoPresenter, PhotoBean> fragment) {
        super(fragment);
    }

    public ArrayList<PhotoBean> getSelected() {
        if (selected == null) {
            ArrayList<PhotoBean> given = getArguments().getParcelableArrayList("data_selected");
            selected = given == null ? new ArrayList<>() : given;
        }
        return selected;
    }

    public boolean isSupportCamera() {
        return getArguments().getBoolean("support_camera");
    }

    public int getMaxNum() {
        return getArguments().getInt("max_num");
    }

    public int getSelectedNum() {
        return getSelected().size();
    }

    public long getMaxSize() {
        return getArguments().getLong("max_size");
    }

    public boolean isSelected(String url) {
        for (PhotoBean photo : getSelected()) {
            if (TextUtils.equals(photo.url, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the pictures of the pictures and camera folders.
     */
    @Override
    public void onLoad() {
        List<File> files = new ArrayList<>();
        for (File dir : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")}) {
            // listFiles gives null for a missing or unreadable folder, which is then skipped.
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File file : children) {
                // Only direct children are taken, matched by extension regardless of case:
                // photo.JPG and a.jpeg match, notes.txt does not.
                if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp|gif)")) {
                    files.add(file);
                }
            }
        }
        // Comparing b before a sorts by modification time, later first.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<PhotoBean> list = fragment.dataList;
        if (isSupportCamera()) {
            // The placeholder goes first so position 0 is the camera tile PhotoGridAdapter
            // expects.
            list.add(new PhotoBean());
        }
        for (File file : files) {
            PhotoBean photo = new PhotoBean(file.getAbsolutePath(), file.length());
            photo.checked = isSelected(photo.url);
            list.add(photo);
        }
    }

    /**
     * Chooses or unchooses the photo. A choice past max_num, or of a photo over max_size, is
     * refused.
     */
    public void selectItem(int position) {
        PhotoBean photo = fragment.dataList.get(position);
        if (photo.checked) {
            photo.checked = false;
            // Removal goes by url, since the selection may hold other objects for the same
            // picture, such as those passed in the arguments.
            getSelected().removeIf(item -> TextUtils.equals(item.url, photo.url));
        } else if (choose(photo)) {
            photo.checked = true;
        }
        fragment.adapter.notifyItemChanged(position);
    }

    public boolean choose(PhotoBean photo) {
        if (!mayChoose(getSelectedNum(), getMaxNum(), getMaxSize(), photo)) {
            return false;
        }
        getSelected().add(photo);
        return true;
    }

    /**
     * The rule of the picker and its preview: with chosen photos already chosen, one more may be
     * chosen within maxNum and, when maxSize is set, at most maxSize bytes. A refusal is shown.
     */
    public static boolean mayChoose(int chosen, int maxNum, long maxSize, PhotoBean photo) {
        // Example: maxNum 3 with 3 chosen refuses a fourth; maxSize 0 skips the size check, while
        // 2000000 refuses a 2500000-byte photo.
        if (chosen >= maxNum) {
            ToastUtils.getInstance().showToast(R.string.toast_choice_max);
            return false;
        }
        if (maxSize > 0 && photo.size > maxSize) {
            ToastUtils.getInstance().showToast(R.string.toast_choice_too_large);
            return false;
        }
        return true;
    }

    /**
     * Asks the camera app for a photo written into a new file.
     */
    public void openCamera(int requestCode) {
        Activity activity = getActivity();
        // The time in the name gives each capture a new file in the app's own pictures folder;
        // cameraFile keeps it for the later steps.
        cameraFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "camera_" + System.currentTimeMillis() + ".jpg");
        // The camera app gets a content address through the FileProvider, and the flags below
        // grant it permission to write there.
        Uri uri = FileProvider.getUriForFile(activity, DownloadHelper.FILE_PROVIDER, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void handleCameraPhoto(int requestCode) {
        fragment.hideLoading();
        // Sends the photo to the confirmation page; openCamera must have set cameraFile before
        // this runs.
        ChoiceCameraPhotoFragment.launch(getActivity(), cameraFile.getAbsolutePath(), requestCode);
    }

    public void onCameraPhotoConfirmed() {
        PhotoBean photo = new PhotoBean(cameraFile.getAbsolutePath(), cameraFile.length());
        // The photo is listed even when the limits refuse it, and then shows unchecked.
        photo.checked = choose(photo);
        // Index 1 puts it just after the camera tile, or at index 0 when there is no tile.
        fragment.dataList.add(isSupportCamera() ? 1 : 0, photo);
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Takes the preview's choice as the new selection.
     */
    public void updateSelected(ArrayList<PhotoBean> list) {
        selected = list == null ? new ArrayList<>() : list;
        for (PhotoBean photo : fragment.dataList) {
            // A row without a url stays unchecked.
            photo.checked = photo.url != null && isSelected(photo.url);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    public void confirmSelection() {
        // The chosen photos go back under the same "data_selected" key the picker was given.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data_selected", getSelected()));
        getActivity().finish();
    }
}
