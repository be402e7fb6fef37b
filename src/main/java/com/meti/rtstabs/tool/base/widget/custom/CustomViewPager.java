/*
 * ViewPager with only the layout constructor, so it can be inflated from XML but not built from
 * code alone.
 */
package com.meti.rtstabs.tool.base.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the large image preview.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
