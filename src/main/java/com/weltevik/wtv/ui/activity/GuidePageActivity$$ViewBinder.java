/*
 * Finds the ViewPager by id in bind, failing if the layout lacks it, and casts it into the
 * target's field. unbind clears that field.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");

    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
    }
}
