/*
 * Backs a ViewPager with the photos list, building one ImageView per page on demand and loading
 * its picture off the main thread, using the address as the cache key. The field holds the list it
 * was given, so a change the caller makes shows after notifyDataSetChanged.
 */
package app.tool.base.common.core.adapter.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import java.util.List;

import app.tool.base.common.core.image.ImageLoader;

/**
 * One page a picture of the list it was given.
 */
public class LargeImageAdapter extends PagerAdapter {
    public Context context;
    public List<PhotoBean> photos;

    public LargeImageAdapter(Context context, List<PhotoBean> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches its key
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = photos.get(position).url;
        new ImageLoader.ImageLoaderBuilder().context(context).url(url).cacheKey(url).into(imageView).load();
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after a change, so a
        // removed photo never leaves a stale page behind.
        return POSITION_NONE;
    }
}
