package app.tool.core.common.base.contract.view;

/**
 * Marker of the callbacks that a view hands to its workers.
 */
public interface BaseCallback {
}
