/*
 * Connects an HDatePickDialog to its inflated layout and disconnects it again. Run by
 * ButterKnife.bind from the dialog constructor, the constructor here finds each required view by
 * id, checks its type and stores it in the dialog's package-private fields. Both buttons forward
 * taps to the single onViewClicked, which branches on the view id. unbind nulls the fields,
 * removes both click listeners and clears target, so a second call throws IllegalStateException.
 */
package com.loper7.base.widget.alertdialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.loper7.base.R;

public class HDatePickDialog_ViewBinding<T extends HDatePickDialog> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the cancel button's listener; the next field serves the confirm
   * button.
   */
  private View view2131427455;

  private View view2131427457;

  @UiThread
  public HDatePickDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_select_title, "field 'tvTitle'", TextView.class);
    // Throws if the view is missing or is not a DatePicker.
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.dialog_select_datePicker, "field 'datePicker'", DatePicker.class);
    view = Utils.findRequiredView(source, R.id.dialog_select_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.dialog_select_cancel, "field 'btnCancel'", TextView.class);
    view2131427455 = view;
    // Debouncing drops a repeat tap made before the current tap is handled, so one double tap
    // cannot deliver the picked date twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_select_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.dialog_select_submit, "field 'btnSubmit'", TextView.class);
    view2131427457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewButtonBorder = Utils.findRequiredView(source, R.id.dialog_select_border, "field 'viewButtonBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.datePicker = null;
    target.btnCancel = null;
    target.btnSubmit = null;
    target.viewButtonBorder = null;

    view2131427455.setOnClickListener(null);
    view2131427455 = null;
    view2131427457.setOnClickListener(null);
    view2131427457 = null;

    this.target = null;
  }
}
