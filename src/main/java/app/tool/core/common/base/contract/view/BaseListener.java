package app.tool.core.common.base.contract.view;

/**
 * Marker of the listeners that report results of type T.
 */
public interface BaseListener<T> {
}
