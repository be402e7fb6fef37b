/*
 * Single activity that builds its fragment by reflection from the class name in the intent, gives
 * it the intent's extras as arguments, and then forwards menus, results and permission answers to
 * it. On recreation the fragment manager brings back the existing fragment, so the intent is read
 * again only for the title. Every later callback assumes the fragment field is set.
 */
package com.meti.rtstabs.tool.base.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.meti.rtstabs.tool.base.bean.permission.PermissionBean;

import app.game.list.GameListFragment;
import app.tool.base.common.core.fragment.base.BaseFragment;
import app.tool.base.common.core.navigation.Navigator;

/**
 * Hosts the fragment that the intent names, with the intent's extras as its arguments. Started
 * with no fragment named, it shows the game list.
 */
public class BaseActivity extends Activity {
    public BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment already in the content area is reused after recreation, so it is not built
        // twice.
        fragment = (BaseFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            String name = getIntent().getStringExtra(Navigator.EXTRA_FRAGMENT);
            try {
                // The class needs a public no-argument constructor; a failure to load, build or
                // cast it becomes an IllegalArgumentException naming the class.
                fragment = (BaseFragment) Class.forName(TextUtils.isEmpty(name) ? GameListFragment.class.getName() : name)
                        .newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no fragment " + name, e);
            }
            Bundle arguments = getIntent().getExtras();
            // Arguments are never null, so the fragment can read them without a check.
            fragment.setArguments(arguments == null ? new Bundle() : arguments);
            // commitNow attaches the fragment before the title code below asks it for its title.
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, fragment.getFragmentTag())
                    .commitNow();
        }
        ActionBar actionBar = getActionBar();
        // With an action bar and has_title false it is hidden; otherwise the intent's title wins,
        // then the fragment's, else the default stays.
        if (actionBar != null && !getIntent().getBooleanExtra("has_title", true)) {
            actionBar.hide();
        } else {
            String title = getIntent().getStringExtra(Navigator.EXTRA_TITLE);
            CharSequence fragmentTitle = fragment.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else if (!TextUtils.isEmpty(fragmentTitle)) {
                setTitle(fragmentTitle);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu id of 0 means the fragment has no menu.
        if (fragment.getMenuId() != 0) {
            getMenuInflater().inflate(fragment.getMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment sees the item first; only when it returns false does the activity's default
        // handling run.
        return fragment.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Neither super nor the fragment is called; PermissionBean matches the request code to its
        // pending request.
        PermissionBean.onRequestPermissionsResult(requestCode, grantResults);
    }
}
