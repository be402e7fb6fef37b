/*
 * Shows a large-image preview where the user checks or unchecks photos and confirms the selection.
 * launch gives the photo list to LargeImagePresenter through a static setter; the intent carries
 * only the position, counts and limits. The page opens for a result. The presenter drives the view
 * from there: onDataLoaded fills the photos list and moves the pager, and updateState sets the
 * confirm button and check mark. Taps on the check area or the confirm button go back to the
 * presenter.
 */
package gallery.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;
import com.meti.rtstabs.tool.base.widget.custom.CustomViewPager;

import app.tool.base.common.core.R;
import app.tool.base.common.core.adapter.photo.LargeImageAdapter;
import app.tool.base.common.core.fragment.base.BaseFragment;
import app.tool.base.common.core.navigation.Navigator;
import app.tool.base.common.core.presenter.photo.LargeImagePresenter;
import app.tool.base.common.core.view.photo.LargeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片大图预览
 */
public class ViewLargeImageFragment extends BaseFragment<LargeImagePresenter> implements LargeImageView,
        ViewPager.OnPageChangeListener {

    /** 图片滑动模块 */
    public CustomViewPager viewPager;

    /**
     * Built over photos in initView, so after the list changes, onDataLoaded and refresh only need
     * notifyDataSetChanged.
     */
    public LargeImageAdapter adapter;

    public TextView confirmButton;

    public ImageView checkBox;

    public List<PhotoBean> photos = new ArrayList<>();

    public static void launch(Activity activity, ArrayList<PhotoBean> toSend, int maxNum, int position,
                              int num, long maxSize,
                              int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        intent.putExtra("position", position);
        intent.putExtra("num", num);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("max_size", maxSize);
        // The list is stored on the presenter class before navigation, so it has to be set before
        // the page starts.
        LargeImagePresenter.setPhotos(toSend);
        // The caller gets the result under requestCode; ChoicePhotoFragment uses REQUEST_PREVIEW.
        Navigator.startForResult(activity, ViewLargeImageFragment.class, "", intent, requestCode);
    }

    @Override
    public void onDataLoaded(List<PhotoBean> photos, int max, int position, boolean isChecked) {
        // The contents are replaced in place, so photos stays the same list object that was handed
        // to the adapter in initView.
        this.photos.clear();
        this.photos.addAll(photos);
        adapter.notifyDataSetChanged();
        // The pager moves only after the adapter is notified, so the target page already exists.
        viewPager.setCurrentItem(position);
        updateState(max, isChecked);
        
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateState(int max, boolean isChecked) {
        // A max below 1 disables confirm and shows the plain confirm text. Otherwise max is
        // formatted into the label; for example, 3 goes into text_view_large_image_confirm.
        if(max < 1){
            confirmButton.setEnabled(false);
            confirmButton.setText(R.string.dlg_sure);
        } else {
            confirmButton.setEnabled(true);
            String text = activity.getString(R.string.text_view_large_image_confirm, max);
            confirmButton.setText(text);
        }
        checkBox.setSelected(isChecked);
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The check mark follows the page on screen, and the presenter is the source of the
        // checked state.
        checkBox.setSelected(presenter.isChecked(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_large_image;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        viewPager = (CustomViewPager) findView(R.id.layout_viewpager);
        viewPager.addOnPageChangeListener(this);
        adapter = new LargeImageAdapter(activity, photos);
        viewPager.setAdapter(adapter);
        confirmButton = (TextView) findView(R.id.fragment_view_large_image_confirm);
        checkBox = (ImageView) findView(R.id.fragment_choice_photo_check);
        findView(R.id.fragment_choice_photo_check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager's current item is the index into photos that the presenter toggles.
                int position = viewPager.getCurrentItem();
                presenter.toggleChecked(position);
            }
        });
        findView(R.id.layout_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the page without calling submitSelected.
                finishPage();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitSelected();
            }
        });
    }

    @Override
    public String getFragmentTag() {
        return "ViewLargeImageFragment";
    }

}
