/*
 * Connects FirstPswActivity's annotated fields and its click handler to views in its layout, and
 * disconnects them later. The constructor looks each view up by id, so it must run after the
 * layout is set, and unbind reverses every assignment.
 */
package com.norvatra.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FirstPswActivity_ViewBinding implements Unbinder {
  private FirstPswActivity target;

  private View editLinearClickView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set.
   */
  @UiThread
  public FirstPswActivity_ViewBinding(FirstPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has another type, and the message names the
   * field so the failure points at the broken binding.
   */
  @UiThread
  public FirstPswActivity_ViewBinding(final FirstPswActivity target, View source) {
    this.target = target;

    View view;
    target.ed1 = Utils.findRequiredViewAsType(source, R.id.ed1, "field 'ed1'", EditText.class);
    target.ed2 = Utils.findRequiredViewAsType(source, R.id.ed2, "field 'ed2'", EditText.class);
    target.ed3 = Utils.findRequiredViewAsType(source, R.id.ed3, "field 'ed3'", EditText.class);
    target.ed4 = Utils.findRequiredViewAsType(source, R.id.ed4, "field 'ed4'", EditText.class);
    target.ed5 = Utils.findRequiredViewAsType(source, R.id.ed5, "field 'ed5'", EditText.class);
    target.ed6 = Utils.findRequiredViewAsType(source, R.id.ed6, "field 'ed6'", EditText.class);
    target.activityFirstPsw = Utils.findRequiredViewAsType(source, R.id.activity_first_psw, "field 'activityFirstPsw'", LinearLayout.class);
    target.pswName = Utils.findRequiredViewAsType(source, R.id.psw_name, "field 'pswName'", TextView.class);
    // The edit row is fetched once for both the field and the click listener, and the view is kept
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit_linear' and method 'onViewClicked'");
    target.edit_linear = Utils.castView(view, R.id.edit, "field 'edit_linear'", LinearLayout.class);
    editLinearClickView = view;
    // A debouncing listener forwards the click to onViewClicked with the clicked view, which the
    // activity then switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Can be called only once, because a second call finds target already null and throws. Nulling
   * the fields and the listener drops the references from the views back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    FirstPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed1 = null;
    target.ed2 = null;
    target.ed3 = null;
    target.ed4 = null;
    target.ed5 = null;
    target.ed6 = null;
    target.activityFirstPsw = null;
    target.pswName = null;
    target.edit_linear = null;

    editLinearClickView.setOnClickListener(null);
    editLinearClickView = null;
  }
}
