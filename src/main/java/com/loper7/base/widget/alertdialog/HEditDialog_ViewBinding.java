/*
 * Connects an HEditDialog to its inflated layout and disconnects it again. Called through
 * ButterKnife.bind in the dialog constructor, the constructor here finds each required view by id,
 * checks its type, and writes it into the dialog's package-private fields. Both buttons send taps
 * to onViewClicked, which branches on the view id. unbind nulls those fields, removes the two
 * click listeners and clears target, so calling it a second time throws IllegalStateException.
 */
package com.loper7.base.widget.alertdialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.loper7.base.R;

public class HEditDialog_ViewBinding<T extends HEditDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the cancel button's listener; the next field does the same for
   * confirm.
   */
  private View view2131427444;

  private View view2131427445;

  @UiThread
  public HEditDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title, "field 'tvTitle'", TextView.class);
    // Throws if the view is missing or is not an EditText.
    target.editText = Utils.findRequiredViewAsType(source, R.id.dialog_edit, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.dialog_btn_cancel, "field 'btnCancel'", TextView.class);
    view2131427444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.dialog_btn_submit, "field 'btnSubmit'", TextView.class);
    view2131427445 = view;
    // Debouncing ignores a repeat tap until the current one is handled, so a double tap on confirm
    // cannot submit the text twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewButtonBorder = Utils.findRequiredView(source, R.id.dialog_view_button_border, "field 'viewButtonBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.editText = null;
    target.btnCancel = null;
    target.btnSubmit = null;
    target.viewButtonBorder = null;

    view2131427444.setOnClickListener(null);
    view2131427444 = null;
    view2131427445.setOnClickListener(null);
    view2131427445 = null;

    this.target = null;
  }
}
