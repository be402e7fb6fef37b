/*
 * Adds the viewer's gestures to LargeImageAdapter's pages and tells PictureListener when a change
 * leaves no photos.
 */
package app.tool.base.common.core.adapter.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import java.util.List;

/**
 * The pages of the picture viewer: a tap goes back, a long press asks to save the picture.
 */
public class PhotoPagerAdapter extends LargeImageAdapter {
    public PictureListener listener;

    public PhotoPagerAdapter(Context context, List<PhotoBean> photos, PictureListener listener) {
        super(context, photos);
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) super.instantiateItem(container, position);
        view.setOnClickListener(v -> listener.onBack());
        view.setOnLongClickListener(v -> {
            listener.onSaveRequested(position);
            // Returning true consumes the long press, so the tap handler does not also fire and go
            // back.
            return true;
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Checked after the pager has been told of the change, for example once the last photo is
        // removed from the list.
        if (photos.isEmpty()) {
            listener.onEmpty();
        }
    }

    public interface PictureListener {

        void onBack();

        void onEmpty();

        void onSaveRequested(int position);
    }
}
