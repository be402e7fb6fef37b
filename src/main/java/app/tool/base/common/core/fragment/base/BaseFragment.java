/*
 * Ties a platform Fragment to its presenter and fixes the order of setup. onAttach stores the host
 * Activity and onCreate builds the presenter by reflection, both before onCreateView. A presenter
 * can therefore count on activity being set and the views existing when onLoad runs. Subclasses
 * supply the layout and a tag, and may add a title, a menu and their own view setup.
 */
package app.tool.base.common.core.fragment.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.tool.base.common.core.presenter.BasePresenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A page of BaseActivity. It makes its presenter P itself, then inflates getLayoutId() and calls
 * initView, initData and loadData in that order.
 */
public abstract class BaseFragment<P> extends Fragment {
    public P presenter;
    public Activity activity;
    public View rootView;
    public ProgressDialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    /**
     * The presenter named by the first type argument, built with this fragment when it has such a
     * constructor. A fragment with no type argument has none.
     */
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // Only the direct superclass is read: GameListFragment extends
            // BaseListFragment<GameListPresenter, DownloadItem>, so GameListPresenter is built. A
            // first type argument that is not a plain class fails the cast and ends in the
            // IllegalStateException.
            Class<?> presenterClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            for (Constructor<?> constructor : presenterClass.getConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                // isInstance lets the parameter be any supertype of this fragment, such as
                // BaseFragment in ChoiceCameraPhotoPresenter's constructor.
                if (parameters.length == 1 && parameters[0].isInstance(this)) {
                    return (P) constructor.newInstance(this);
                }
            }
            // Without such a constructor the public no-argument one is tried; when neither works,
            // the exception below reports it.
            return (P) presenterClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the presenter of " + getClass(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(inflater, rootView);
        initData();
        loadData();
        return rootView;
    }

    public void initView(LayoutInflater inflater, View view) {
    }

    public void initData() {
    }

    /**
     * Lets the presenter load what the page shows.
     */
    public void loadData() {
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onLoad();
        }
    }

    public CharSequence getTitle() {
        return null;
    }

    public int getMenuId() {
        return 0;
    }

    public abstract int getLayoutId();

    public abstract String getFragmentTag();

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void finishPage() {
        activity.finish();
    }

    public void showLoading(String text) {
        // Dismissing an open dialog first means loading refers to at most one dialog.
        hideLoading();
        loading = ProgressDialog.show(activity, null, text);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
