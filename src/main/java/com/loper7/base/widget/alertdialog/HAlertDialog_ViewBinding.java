/*
 * Connects an HAlertDialog to its inflated layout and later disconnects it. ButterKnife.bind in
 * the dialog constructor finds this class by name and runs its constructor, which looks up each
 * required view by id and assigns it to the dialog's fields. Both buttons forward taps to the
 * single onViewClicked, which tells them apart by id. unbind clears the fields, removes the
 * listeners and drops target, so a second call throws.
 */
package com.loper7.base.widget.alertdialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.loper7.base.R;

public class HAlertDialog_ViewBinding<T extends HAlertDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the cancel button's click listener; the next field does the same for
   * the confirm button.
   */
  private View view2131427444;

  private View view2131427445;

  @UiThread
  public HAlertDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'tvContent'", TextView.class);
    // Throws if the id is absent from the layout, naming the field and method in its message;
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.dialog_btn_cancel, "field 'btnCancel'", TextView.class);
    view2131427444 = view;
    // The debouncing listener ignores a further tap until the current one has been handled, so a
    // double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.dialog_btn_submit, "field 'btnSubmit'", TextView.class);
    view2131427445 = view;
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
    target.tvContent = null;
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
