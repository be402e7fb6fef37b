/*
 * Binds each cell either as the camera tile or as a picture with a choice mark, and leaves what a
 * choice or a preview means to the BaseRequestListener. The camera test reads supportCamera at
 * bind time, so the entry at position 0 is a placeholder, as ChoicePhotoPresenter adds it.
 */
package app.tool.base.common.core.adapter.photo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import app.base.widget.recycler.PhotoAdapterBase;
import app.base.widget.recycler.PhotoViewHolder;
import app.tool.base.common.core.R;
import app.tool.base.common.core.image.ImageLoader;
import app.tool.base.common.core.view.photo.BaseRequestListener;

/**
 * The picker's grid. With camera support, position 0 is the camera tile. A tap on a picture
 * previews it, a tap on its mark chooses it.
 */
public class PhotoGridAdapter extends PhotoAdapterBase<PhotoBean> {
    public boolean supportCamera;
    public BaseRequestListener listener;

    public void setSupportCamera(boolean supportCamera) {
        this.supportCamera = supportCamera;
    }

    public void setListener(BaseRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(Context context, int viewType) {
        return R.layout.layout_photo_grid_item;
    }

    @Override
    public PhotoViewHolder<PhotoBean> createViewHolder(View itemView, int viewType) {
        return new PhotoViewHolder<PhotoBean>(itemView, this) {
            @Override
            public void bindData(PhotoBean data, int position) {
                super.bindData(data, position);
                // Example: with the camera on, position 0 is the tile and position 1 the first
                // picture; with it off, position 0 is a picture.
                boolean camera = supportCamera && position == 0;
                ImageView image = itemView.findViewById(R.id.layout_photo_grid_image);
                View check = itemView.findViewById(R.id.layout_photo_grid_check);
                itemView.findViewById(R.id.layout_photo_grid_camera).setVisibility(camera ? View.VISIBLE : View.GONE);
                check.setVisibility(camera ? View.GONE : View.VISIBLE);
                check.setSelected(data.checked);
                // Clearing first stops a recycled cell from showing its old picture while the new
                // one loads.
                image.setImageDrawable(null);
                if (!camera) {
                    new ImageLoader.ImageLoaderBuilder().context(itemView.getContext()).url(data.url)
                            .cacheKey(data.url).into(image).load();
                }
                // The listener must be set before any cell is bound; each bind gives new click
                // handlers for the position bound.
                check.setOnClickListener(v -> listener.onItemClick(position));
                itemView.setOnClickListener(v -> {
                    if (camera) {
                        // A tap on the camera tile reports the same call as a tap on a mark, so
                        // the listener tells them apart by position.
                        listener.onItemClick(position);
                    } else {
                        listener.onPreview(position);
                    }
                });
            }
        };
    }
}
