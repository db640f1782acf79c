/*
 * Wires PersonActivity's annotated fields to the views in its layout, and sends clicks on the head
 * image and on the rightTextView view to the activity's onClick. bind looks up each id in the
 * source, casts the view to the field's type and stores it on the target. unbind later clears
 * those same fields. bind must run once the layout exists, because every lookup is required.
 */
package com.weltevik.wtv.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.weltevik.wtv.R;
import com.weltevik.wtv.ui.view.CircularImage;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;

public class PersonActivity$$ViewBinder<T extends PersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    // The head image is both stored in a field and made clickable, and the description names both
    // uses so an error says which binding needed it.
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage' and method 'onClick'");
    target.userHeadImage = finder.castView(view, R.id.user_head_image, "field 'userHeadImage'");
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to doClick. The view
    // passed on keeps its id, which is how the shared onClick chooses a branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nick_name_tip, "field 'nickNameTip'");
    target.nickNameTip = finder.castView(view, R.id.nick_name_tip, "field 'nickNameTip'");
    view = finder.findRequiredView(source, R.id.nick_name_edit, "field 'nickNameEdit'");
    target.nickNameEdit = finder.castView(view, R.id.nick_name_edit, "field 'nickNameEdit'");
    view = finder.findRequiredView(source, R.id.nick_name_layout, "field 'nickNameLayout'");
    target.nickNameLayout = finder.castView(view, R.id.nick_name_layout, "field 'nickNameLayout'");
    view = finder.findRequiredView(source, R.id.text_remark_tip, "field 'textRemarkTip'");
    target.textRemarkTip = finder.castView(view, R.id.text_remark_tip, "field 'textRemarkTip'");
    view = finder.findRequiredView(source, R.id.remark_edit, "field 'remarkEdit'");
    target.remarkEdit = finder.castView(view, R.id.remark_edit, "field 'remarkEdit'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remarkLayout'");
    target.remarkLayout = finder.castView(view, R.id.remark_layout, "field 'remarkLayout'");
    // rightTextView has no field, so it only gets a listener and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.rightTextView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay attached to the views.
    target.titleBar = null;
    target.userHeadImage = null;
    target.nickNameTip = null;
    target.nickNameEdit = null;
    target.nickNameLayout = null;
    target.textRemarkTip = null;
    target.remarkEdit = null;
    target.remarkLayout = null;
  }
}
