/*
 * Connects a StartPayDialog's annotated fields and click handler to views found under a given root
 * view, and undoes that wiring in unbind. The constructor looks up each required view and casts it
 * to its field type. For the four clickable views it keeps a reference and installs a listener
 * that forwards to onViewClicked. unbind clears the same fields and listeners, so the two methods
 * must stay in step when a binding is added or removed.
 */
package com.dw.build_circle.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.dw.build_circle.R;

public class StartPayDialog_ViewBinding<T extends StartPayDialog> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener from this view; the other three view fields
   * below serve the same purpose.
   */
  private View view2131296378;

  private View view2131296423;

  private View view2131296429;

  private View view2131296722;

  @UiThread
  public StartPayDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout lacks this id or the view found there is not
    // a TextView.
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_alipay, "field 'btnAlipay' and method 'onViewClicked'");
    target.btnAlipay = Utils.castView(view, R.id.btn_alipay, "field 'btnAlipay'", ImageView.class);
    view2131296378 = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been handled, so a fast double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'onViewClicked'");
    target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", ImageView.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_pay, "field 'btnToPay' and method 'onViewClicked'");
    target.btnToPay = Utils.castView(view, R.id.btn_to_pay, "field 'btnToPay'", SuperButton.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing view fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPayPrice = null;
    target.btnAlipay = null;
    target.btnWechat = null;
    target.btnToPay = null;
    target.imgClose = null;

    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;

    // Cleared last so the guard above detects any later call.
    this.target = null;
  }
}
