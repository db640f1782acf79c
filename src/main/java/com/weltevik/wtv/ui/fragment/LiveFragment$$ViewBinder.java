/*
 * Connects LiveFragment's view fields to the views in its layout and passes their clicks on. bind
 * looks up each required id, casts the view into the matching field, and attaches debounced click
 * listeners to the tip layout and the more-menu icon that call the fragment's onClick. unbind
 * clears the same seven fields, so the fragment stops holding those views.
 */
package com.weltevik.wtv.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

public class LiveFragment$$ViewBinder<T extends com.weltevik.wtv.ui.fragment.LiveFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with this field description when the id is absent, so every id
        // looked up here must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'title'");
        target.title = finder.castView(view, R.id.title_bar, "field 'title'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout' and method 'onClick'");
        target.tipLayout = finder.castView(view, R.id.tip_layout, "field 'tipLayout'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap on the tip layout
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tip_textView, "field 'tipTextView'");
        target.tipTextView = finder.castView(view, R.id.tip_textView, "field 'tipTextView'");
        view = finder.findRequiredView(source, R.id.noConneLL, "field 'noConneLL'");
        target.noConneLL = finder.castView(view, R.id.noConneLL, "field 'noConneLL'");
        view = finder.findRequiredView(source, R.id.signalIntensity, "field 'signalIntensity'");
        target.signalIntensity = finder.castView(view, R.id.signalIntensity, "field 'signalIntensity'");
        view = finder.findRequiredView(source, R.id.more_menu, "field 'moreMenu' and method 'onClick'");
        target.moreMenu = finder.castView(view, R.id.more_menu, "field 'moreMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After these fields are nulled, the fragment no longer refers to the old view tree, so
        // that tree can be released while the fragment object itself stays alive.
        target.title = null;
        target.listView = null;
        target.tipLayout = null;
        target.tipTextView = null;
        target.noConneLL = null;
        target.signalIntensity = null;
        target.moreMenu = null;
    }
}
