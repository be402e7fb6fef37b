/*
 * Receives the photos once with the start position, then mark updates; in both calls max holds the
 * current number of marked photos, not a limit.
 */
package app.tool.base.common.core.view.photo;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import java.util.List;

/**
 * The large image preview as its presenter sees it.
 */
public interface LargeImageView {

    void onDataLoaded(List<PhotoBean> photos, int max, int position, boolean isChecked);

    void refresh();

    void updateState(int max, boolean isChecked);

    int getMode();
}
