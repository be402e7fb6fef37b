/*
 * Declares an empty extension of BaseView, so implementers get only BaseView's members.
 */
package archive.listener;

import app.tool.core.common.base.contract.view.BaseView;

public interface ArchiveCallback extends BaseView {

}
