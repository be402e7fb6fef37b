/*
 * Builds a paged query for lists of ArchiveDetail. The constructor sets the platform, a page size
 * of 10 and the defaults STATUS_NEW and STATUS_PUBLISHED. Setters called afterwards override these
 * defaults or add category, description, source and device id filters. The constructor leaves the
 * device id unset, so callers either call refreshDeviceId or pass an id to setDeviceId.
 */
package app.share.request;

import android.text.TextUtils;

import app.base.network.request.ListRequest;
import app.tool.core.common.model.detail.ArchiveDetail;
import app.user.session.UserSession;

public class ArchiveSelectRequest
        extends ListRequest<ArchiveDetail> {

    /**
     * Values for setStatus; the constructor picks STATUS_NEW.
     */
    public static final String STATUS_NEW = "new";
    public static final String STATUS_HOT = "hot";

    /**
     * Values for setPublishState; STATUS_PUBLISHED is the default.
     */
    public static final String STATUS_PUBLISHED = "published";
    public static final String STATUS_UNPUBLISHED = "unpublished";

    public static final String STATUS_DRAFT = "draft";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_REJECTED = "rejected";

    public ArchiveSelectRequest() {
        params.platform = "46";
        setPageSize(10);
        setStatus(STATUS_NEW);
        setPublishState(STATUS_PUBLISHED);
    }

    public void setCategory(String categoryId) {
        params.category = categoryId;
    }

    public void setDescription(String description) {
        // TextUtils.isEmpty is true for null as well as "", so both become an empty string and the
        // field is never null after this call.
        if (!TextUtils.isEmpty(description)) {
            params.description = description;
        } else {
            params.description = "";
        }
    }

    /**
     * Reads the id at call time, so calling this after the session changes picks up the current
     * user.
     */
    public void refreshDeviceId() {
        params.deviceId = UserSession.getInstance().getUserId();
    }

    public void setStatus(String status) {
        params.status = status;
    }

    public void setPublishState(String publishState) {
        // String.valueOf keeps a non-null value as it is; a null argument becomes the text "null".
        params.publishState = String.valueOf(publishState);
    }

    public void setSource(String source) {
        params.source = source;
    }

    public void setDeviceId(String uuid) {
        this.params.deviceId = uuid;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getApiName() {
        return "v4.archiveShare.select4commonTool";
    }
}
