/*
 * Binds NewSplashActivity's edit field and submit button by id and sends submit clicks to
 * onViewClicked; unbind undoes both.
 */
package com.norvatra.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewSplashActivity_ViewBinding implements Unbinder {
  private NewSplashActivity target;

  private View submitClickView;

  @UiThread
  public NewSplashActivity_ViewBinding(NewSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSplashActivity_ViewBinding(final NewSplashActivity target, View source) {
    this.target = target;

    View view;
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.mEdit, "field 'mEdit'", EditText.class);
    // The submit view is fetched once for both the field and the click, and it is kept so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing the fields and the listener
   * leaves the views with no reference to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.submit = null;

    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
