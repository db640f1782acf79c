/*
 * Connects each view of an address list row to one of the row holder's five fields, and
 * disconnects them again. bind looks up every view by its resource id as a required view and casts
 * it to the field's type; unbind sets all five fields back to null.
 */
package com.weltevik.wtv.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;

public class AddrAdapter$ViewHolder$$ViewBinder<T extends AddrAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the row layout lacks the id. castView
    // fails the same way when the view's type does not match the field. So the layout must hold
    // all five ids with matching view types.
    view = finder.findRequiredView(source, R.id.infoLL, "field 'infoLL'");
    target.infoLL = finder.castView(view, R.id.infoLL, "field 'infoLL'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.addrTextView, "field 'addrTextView'");
    target.addrTextView = finder.castView(view, R.id.addrTextView, "field 'addrTextView'");
    view = finder.findRequiredView(source, R.id.defaultCB, "field 'defaultCB'");
    target.defaultCB = finder.castView(view, R.id.defaultCB, "field 'defaultCB'");
    view = finder.findRequiredView(source, R.id.clearBtn, "field 'clearBtn'");
    target.clearBtn = finder.castView(view, R.id.clearBtn, "field 'clearBtn'");
  }

  @Override public void unbind(T target) {
    target.infoLL = null;
    target.nameTextView = null;
    target.addrTextView = null;
    target.defaultCB = null;
    target.clearBtn = null;
  }
}
