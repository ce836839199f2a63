/*
 * Binds a JszcAccountActivity's views to its fields and routes clicks on the confirm button and
 * the finish image to its onViewClicked. The constructor looks up each view by id under the source
 * view and throws if one is missing or of the wrong class. unbind clears every field and both
 * listeners, and it may run only once per binding.
 */
package com.norvatra.star.dappbrowser.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvatra.star.R;

public class JszcAccountActivity_ViewBinding implements Unbinder {
  private JszcAccountActivity target;

  private View confirmView;
  private View finishImgView;

  @UiThread
  public JszcAccountActivity_ViewBinding(JszcAccountActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JszcAccountActivity_ViewBinding(final JszcAccountActivity target, View source) {
    this.target = target;

    View view;
    // The description string is put into the exception message when the view is missing or has
    // another class.
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.counts = Utils.findRequiredViewAsType(source, R.id.counts, "field 'counts'", TextView.class);
    // Found as a plain View first, so the same object becomes the field and is kept for removing
    // its listener in unbind.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until the main
    // thread runs its posted re-enable, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'mRelative'", RelativeLayout.class);
    target.titleCount = Utils.findRequiredViewAsType(source, R.id.title_count, "field 'titleCount'", TextView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", ImageView.class);
    target.title_yue = Utils.findRequiredViewAsType(source, R.id.title_yue, "field 'title_yue'", TextView.class);
    // Shares onViewClicked with confirm, so that method must tell the two views apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.finish_img, "field 'finishImg' and method 'onViewClicked'");
    target.finishImg = Utils.castView(view, R.id.finish_img, "field 'finishImg'", ImageButton.class);
    finishImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", TextView.class);
    target.mLinear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'mLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JszcAccountActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.address = null;
    target.price = null;
    target.editText = null;
    target.counts = null;
    target.confirm = null;
    target.mRelative = null;
    target.titleCount = null;
    target.titleIcon = null;
    target.title_yue = null;
    target.finishImg = null;
    target.viewTitle = null;
    target.mLinear = null;

    // Removing the listeners means the views no longer reach the activity through their click
    // handlers.
    confirmView.setOnClickListener(null);
    confirmView = null;
    finishImgView.setOnClickListener(null);
    finishImgView = null;
  }
}
