/*
 * Connects the nine view fields of IdentityWorkAdapter's ViewHolder to the views of an inflated
 * achievement row, and clears them again. The constructor looks up each id in source, casts the
 * view to the field's class and stores it on the holder. unbind nulls the same fields and the kept
 * target, so it can succeed only once.
 */
package com.dw.build_circle.adapter.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.loper7.base.R;

public class IdentityWorkAdapter$ViewHolder_ViewBinding<T extends IdentityWorkAdapter.ViewHolder> implements Unbinder {
  /**
   * Non-null exactly while the binding is active.
   */
  protected T target;

  @UiThread
  public IdentityWorkAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if an id is absent or its view is of another class. tv_title comes from the base
    // library's R; the other ids come from the app's R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtContent = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.edt_content, "field 'edtContent'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tv_count, "field 'tvCount'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.gridView, "field 'gridView'", GridView.class);
    target.mTxWorkType = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tx_work_type, "field 'mTxWorkType'", TextView.class);
    // ll_company_leibie_layout must be a LinearLayout and tx_line a TextView, or the lookup fails.
    target.mCompanylayout = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.ll_company_leibie_layout, "field 'mCompanylayout'", LinearLayout.class);
    target.mTxline = Utils.findRequiredViewAsType(source, com.dw.build_circle.R.id.tx_line, "field 'mTxline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDelete = null;
    target.edtName = null;
    target.edtContent = null;
    target.tvCount = null;
    target.gridView = null;
    target.mTxWorkType = null;
    target.mCompanylayout = null;
    target.mTxline = null;

    this.target = null;
  }
}
