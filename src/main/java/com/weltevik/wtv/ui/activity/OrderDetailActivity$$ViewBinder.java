/*
 * Connects OrderDetailActivity's annotated fields to the views of its inflated layout and routes
 * clicks on three of them to the activity's onClick. bind looks up each required view by id in
 * source, casts it to the field's declared type and stores it on target. For addrLL,
 * cancleTextView and payLL it also attaches a debouncing click listener. unbind clears only the
 * field assignments that bind made, so it must follow bind, and it leaves the listeners on the
 * views.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;

/**
 * T is OrderDetailActivity or a subclass, so every field written below must stay reachable from
 * this package and must not be made private on that type.
 */
public class OrderDetailActivity$$ViewBinder<T extends com.weltevik.wtv.ui.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reused local holds each looked-up view just long enough to cast it and, for the
        // three clickable views, to attach a listener.
        View view;
        // findRequiredView fails at once when the id is missing from source, and the quoted
        // description names the field in that error, so a layout lacking one of these ids stops
        // binding at that entry instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        // castView converts the view to the field's type, here GlobalTitleBarView; a layout
        // element of another class makes this cast fail, reported with the same description.
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.stateImage, "field 'stateImage'");
        target.stateImage = finder.castView(view, R.id.stateImage, "field 'stateImage'");
        view = finder.findRequiredView(source, R.id.arrowImage, "field 'arrowImage'");
        target.arrowImage = finder.castView(view, R.id.arrowImage, "field 'arrowImage'");
        view = finder.findRequiredView(source, R.id.stateTextView, "field 'stateTextView'");
        target.stateTextView = finder.castView(view, R.id.stateTextView, "field 'stateTextView'");
        view = finder.findRequiredView(source, R.id.stateLL, "field 'stateLL'");
        target.stateLL = finder.castView(view, R.id.stateLL, "field 'stateLL'");
        view = finder.findRequiredView(source, R.id.userNameTextView, "field 'userNameTextView'");
        target.userNameTextView = finder.castView(view, R.id.userNameTextView, "field 'userNameTextView'");
        view = finder.findRequiredView(source, R.id.addrTextView, "field 'addrTextView'");
        target.addrTextView = finder.castView(view, R.id.addrTextView, "field 'addrTextView'");
        // The description names both the field and onClick because this one view serves as both;
        // the same holds for cancleTextView and payLL.
        view = finder.findRequiredView(source, R.id.addrLL, "field 'addrLL' and method 'onClick'");
        target.addrLL = finder.castView(view, R.id.addrLL, "field 'addrLL'");
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled, then passes the view to target.onClick, which tells the three sources apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.spTextView, "field 'spTextView'");
        target.spTextView = finder.castView(view, R.id.spTextView, "field 'spTextView'");
        view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
        target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
        view = finder.findRequiredView(source, R.id.numberTextView, "field 'numberTextView'");
        target.numberTextView = finder.castView(view, R.id.numberTextView, "field 'numberTextView'");
        view = finder.findRequiredView(source, R.id.cancleTextView, "field 'cancleTextView' and method 'onClick'");
        target.cancleTextView = finder.castView(view, R.id.cancleTextView, "field 'cancleTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.shopTotalPriceTextView, "field 'shopTotalPriceTextView'");
        target.shopTotalPriceTextView = finder.castView(view, R.id.shopTotalPriceTextView, "field 'shopTotalPriceTextView'");
        view = finder.findRequiredView(source, R.id.frightPriceTextView, "field 'frightPriceTextView'");
        target.frightPriceTextView = finder.castView(view, R.id.frightPriceTextView, "field 'frightPriceTextView'");
        view = finder.findRequiredView(source, R.id.totalPriceTextView, "field 'totalPriceTextView'");
        target.totalPriceTextView = finder.castView(view, R.id.totalPriceTextView, "field 'totalPriceTextView'");
        view = finder.findRequiredView(source, R.id.orderIdTextView, "field 'orderIdTextView'");
        target.orderIdTextView = finder.castView(view, R.id.orderIdTextView, "field 'orderIdTextView'");
        view = finder.findRequiredView(source, R.id.failureTextView, "field 'failureTextView'");
        target.failureTextView = finder.castView(view, R.id.failureTextView, "field 'failureTextView'");
        view = finder.findRequiredView(source, R.id.serviceLL, "field 'serviceLL'");
        target.serviceLL = finder.castView(view, R.id.serviceLL, "field 'serviceLL'");
        // payLL is the last lookup; because each lookup throws on failure, a missing earlier id
        // leaves this field and every later one unset.
        view = finder.findRequiredView(source, R.id.payLL, "field 'payLL' and method 'onClick'");
        target.payLL = finder.castView(view, R.id.payLL, "field 'payLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views, and those anonymous listeners still hold the captured target.
        target.titleBar = null;
        target.stateImage = null;
        target.arrowImage = null;
        target.stateTextView = null;
        target.stateLL = null;
        target.userNameTextView = null;
        target.addrTextView = null;
        target.addrLL = null;
        target.image = null;
        target.nameTextView = null;
        target.spTextView = null;
        target.priceTextView = null;
        target.numberTextView = null;
        target.cancleTextView = null;
        target.shopTotalPriceTextView = null;
        target.frightPriceTextView = null;
        target.totalPriceTextView = null;
        target.orderIdTextView = null;
        target.failureTextView = null;
        target.serviceLL = null;
        target.payLL = null;
    }
}
