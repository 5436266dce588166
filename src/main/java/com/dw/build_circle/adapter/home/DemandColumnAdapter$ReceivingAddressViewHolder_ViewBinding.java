/*
 * Binds the eight view fields of a demand-column row holder and sends clicks on the number-unit
 * label, the treatment-unit label and the remove button to target.onViewClicked. The constructor
 * looks up each view by id in source. For the three clickable views it also keeps the View in a
 * private field, so that unbind can detach their listeners. unbind nulls the holder's fields,
 * removes the three listeners, and then drops the target, so calling it twice throws.
 */
package com.dw.build_circle.adapter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.build_circle.R;

public class DemandColumnAdapter$ReceivingAddressViewHolder_ViewBinding<T extends DemandColumnAdapter.ReceivingAddressViewHolder> implements Unbinder {
  protected T target;

  /**
   * These three fields exist only so unbind can reach the clickable views and clear their
   * listeners.
   */
  private View numberUnitView;

  private View treatmentUnitView;

  private View removeView;

  @UiThread
  public DemandColumnAdapter$ReceivingAddressViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvColumnName = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'tvColumnName'", TextView.class);
    target.editColumnNumber = Utils.findRequiredViewAsType(source, R.id.edit_column_number, "field 'editColumnNumber'", EditText.class);
    // The view is first found untyped and then cast, so the same View can be stored and given a
    // listener. The description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.tv_column_number_unit, "field 'tvColumnNumberUnit' and method 'onViewClicked'");
    target.tvColumnNumberUnit = Utils.castView(view, R.id.tv_column_number_unit, "field 'tvColumnNumberUnit'", TextView.class);
    numberUnitView = view;
    // Through ButterKnife's debouncing listener, further clicks on any view that uses it are
    // dropped until the main thread has run a posted re-enable. A quick double tap on remove
    // therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final so these anonymous listeners can capture it. Every clickable view goes
        // to the same method, which switches on the clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    target.editColumnTreatment = Utils.findRequiredViewAsType(source, R.id.edit_column_treatment, "field 'editColumnTreatment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_column_treatment_unit, "field 'tvColumnTreatmentUnit' and method 'onViewClicked'");
    target.tvColumnTreatmentUnit = Utils.castView(view, R.id.tv_column_treatment_unit, "field 'tvColumnTreatmentUnit'", TextView.class);
    treatmentUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.messageLinear = Utils.findRequiredViewAsType(source, R.id.message_linear, "field 'messageLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'btnRemove' and method 'onViewClicked'");
    target.btnRemove = Utils.castView(view, R.id.btn_remove, "field 'btnRemove'", TextView.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The arrow image is bound without a click handler.
    target.iv_column_number_right = Utils.findRequiredViewAsType(source, R.id.iv_column_number_right, "field 'iv_column_number_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvColumnName = null;
    target.editColumnNumber = null;
    target.tvColumnNumberUnit = null;
    target.editColumnTreatment = null;
    target.tvColumnTreatmentUnit = null;
    target.messageLinear = null;
    target.btnRemove = null;
    target.iv_column_number_right = null;

    // Detaching the listeners stops the views from keeping the holder reachable through the
    // captured target.
    numberUnitView.setOnClickListener(null);
    numberUnitView = null;
    treatmentUnitView.setOnClickListener(null);
    treatmentUnitView = null;
    removeView.setOnClickListener(null);
    removeView = null;

    // Cleared last, so a repeat call hits the guard.
    this.target = null;
  }
}
