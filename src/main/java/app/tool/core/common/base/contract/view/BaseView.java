package app.tool.core.common.base.contract.view;

/**
 * Marker of the screens that show archive data.
 */
public interface BaseView {
}
