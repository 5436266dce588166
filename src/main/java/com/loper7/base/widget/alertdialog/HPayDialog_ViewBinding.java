/*
 * ButterKnife view binding for HPayDialog. The constructor finds the four views by id under the
 * source view and stores them in the dialog's fields. unbind() clears those fields and the target
 * again.
 */
package com.loper7.base.widget.alertdialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.loper7.base.R;
import com.loper7.base.widget.PayPwdEditText;

public class HPayDialog_ViewBinding<T extends HPayDialog> implements Unbinder {
  protected T target;

  @UiThread
  public HPayDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the field when the id is missing or
    // the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_pwd_title, "field 'tvTitle'", TextView.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.dialog_pwd_edit, "field 'editPwd'", PayPwdEditText.class);
    target.btnForget = Utils.findRequiredViewAsType(source, R.id.dialog_pwd_forget, "field 'btnForget'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.dialog_pwd_cancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the target is cleared at the end, calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.editPwd = null;
    target.btnForget = null;
    target.btnCancel = null;

    this.target = null;
  }
}
