/*
 * Holds the owning fragment and reaches the activity and arguments through it; subclasses override
 * onLoad to fill the page.
 */
package app.tool.base.common.core.presenter;

import android.app.Activity;
import android.os.Bundle;

import app.tool.base.common.core.fragment.base.BaseFragment;

/**
 * The logic of a page. BaseFragment builds it with itself and calls onLoad once the page's views
 * are there, and BaseListFragment again on each reload.
 */
public class BasePresenter<F extends BaseFragment> {
    public final F fragment;

    public BasePresenter(F fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity() {
        // Null until the fragment's onAttach has run.
        return fragment.activity;
    }

    public Bundle getArguments() {
        return fragment.getArguments();
    }

    public void onLoad() {
    }
}
