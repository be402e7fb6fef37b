/*
 * A callback that hands a whole list of PhotoBean items to onPhotos in one call.
 */
package archive.listener;

import com.meti.rtstabs.tool.base.bean.community.PhotoBean;

import java.util.List;

import app.tool.core.common.base.contract.view.BaseCallback;

public interface PhotoListListener extends BaseCallback {

    void onPhotos(List<PhotoBean> photoBeans);
}
