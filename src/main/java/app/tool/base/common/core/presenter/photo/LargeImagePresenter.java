/*
 * Backs the large image preview with one static photo list that callers fill through setPhotos
 * before the screen loads. onLoad reads the start position from the fragment's arguments and hands
 * the view the list, the number of marked photos and whether the start photo is marked.
 * toggleChecked flips one photo's mark, asking ChoicePhotoPresenter.mayChoose only when adding a
 * mark, and reports the new count. submitSelected gathers the marked photos into the activity's
 * result and closes it. Marks live on the PhotoBean objects themselves, so every holder of the
 * same list sees them.
 */
package app.tool.base.common.core.presenter.photo;

import android.app.Activity;
import android.content.Intent;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import java.util.ArrayList;
import java.util.List;

import app.tool.base.common.core.fragment.base.BaseFragment;
import app.tool.base.common.core.presenter.BasePresenter;
import app.tool.base.common.core.view.photo.LargeImageView;

/**
 * The large image preview: the photos set before it starts, whose marks it changes within
 * max_num, and which it hands back as data_selected.
 */
public class LargeImagePresenter extends BasePresenter<BaseFragment> {
    /**
     * Static, so it outlives presenter instances and is shared by every preview; setPhotos swaps
     * the reference, it does not copy the list.
     */
    public static List<PhotoBean> photos = new ArrayList<>();

    public LargeImagePresenter(BaseFragment fragment) {
        super(fragment);
    }

    public static void setPhotos(List<PhotoBean> list) {
        photos = list;
    }

    public LargeImageView getView() {
        return (LargeImageView) fragment;
    }

    /**
     * Walks the whole list on each call, so the count always matches the current marks; three
     * photos with two marked gives 2.
     */
    public int getCheckedNum() {
        int count = 0;
        for (PhotoBean photo : photos) {
            count += photo.checked ? 1 : 0;
        }
        return count;
    }

    @Override
    public void onLoad() {
        // Without a "position" argument the preview opens on the first photo, index 0.
        int position = getArguments().getInt("position", 0);
        getView().onDataLoaded(photos, getCheckedNum(), position, isChecked(position));
    }

    /**
     * Positions outside the list, negative ones included, read as unmarked instead of throwing.
     */
    public boolean isChecked(int position) {
        return position >= 0 && position < photos.size() && photos.get(position).checked;
    }

    /**
     * Marks or unmarks the photo. A mark past max_num, or on a photo over max_size, is refused.
     */
    public void toggleChecked(int position) {
        // The position must lie within photos, since get is called without a range check.
        PhotoBean photo = photos.get(position);
        // Only adding a mark is checked, so removing one always goes through; max_num and max_size
        // come from the arguments and read as 0 when absent.
        if (!photo.checked && !ChoicePhotoPresenter.mayChoose(getCheckedNum(), getArguments().getInt("max_num"),
                getArguments().getLong("max_size"), photo)) {
            return;
        }
        photo.checked = !photo.checked;
        // The count is taken after the flip, so the view shows the new total.
        getView().updateState(getCheckedNum(), photo.checked);
    }

    public void submitSelected() {
        // The result keeps list order, not the order in which photos were marked.
        ArrayList<PhotoBean> selected = new ArrayList<>();
        for (PhotoBean photo : photos) {
            if (photo.checked) {
                selected.add(photo);
            }
        }
        // RESULT_OK is set even when nothing is marked, with an empty list.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data_selected", selected));
        // finish comes after setResult so the caller receives the list in its onActivityResult.
        getActivity().finish();
    }
}
