/*
 * A BaseAdapter that lists editable achievement entries and writes the user's edits straight back
 * into the IdentityWorkBean objects of the list it was given. getView inflates a row and hands it
 * to ViewHolder.setData. setData fills in the name, the description with a length counter out of
 * 300, the images and the category. It also wires listeners that update the bean or call the
 * optional MyClick listener with the row position. isSoon makes rows read-only: no delete button,
 * no text editing and no category choice, and the flag is passed on to the image grid.
 * isAddCompany only decides whether the company category section is shown.
 */
package com.dw.build_circle.adapter.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.ImageGridAdapter;
import com.dw.build_circle.bean.IdentityWorkBean;
import com.loper7.base.utils.HUtil;
import com.loper7.base.widget.prcturebrows.ImageBrowser;

import java.util.List;

public class IdentityWorkAdapter extends BaseAdapter {
    /**
     * Kept by reference, so the row listeners change these beans in place and the caller's list
     * sees the edits.
     */
    List<IdentityWorkBean> list;
    Context context;
    MyClick click;
    /**
     * Read-only mode, fixed at construction.
     */
    boolean isSoon = false;
    boolean isAddCompany = false;

    public IdentityWorkAdapter(List<IdentityWorkBean> list, Context context, boolean isSoon, boolean isAddCompany   ) {
        this.list = list;
        this.context = context;
        this.isSoon = isSoon;
        this.isAddCompany=isAddCompany;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call instead of reusing view. The TextWatchers added in
        // setData are therefore attached to a new EditText each time and never pile up on one
        // field.
        view = LayoutInflater.from(context).inflate(R.layout.item_identity_work, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.setData(list.get(i), i);
        if (isSoon) {
            // Disables only the row root. The child views are disabled or hidden separately in
            // setData.
            view.setEnabled(false);
        }
        return view;
    }

    public void setClick(MyClick click) {
        this.click = click;
    }

    /**
     * Callbacks receive the row's position in list.
     */
    public interface MyClick {
        void delete(int position);

        void remove(int position, int imgPosition);
        void addImg(int position);

        //分类选择
        void onCLickWorkType(int position, String id);//分类点击
    }

    class ViewHolder {
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(com.loper7.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.edt_name)
        EditText edtName;
        @BindView(R.id.edt_content)
        EditText edtContent;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.gridView)
        GridView gridView;
        @BindView(R.id.tx_work_type)
        TextView mTxWorkType;
        @BindView(R.id.ll_company_leibie_layout)
        LinearLayout mCompanylayout;
        @BindView(R.id.tx_line)
        TextView mTxline;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


        /**
         * i is the row position. Every listener below captures it, so callbacks refer to the index
         * the row had when it was bound.
         */
        void setData(final IdentityWorkBean data, final int i) {
            if (isSoon) {
                tvDelete.setVisibility(View.GONE);
            } else {
                tvDelete.setVisibility(View.VISIBLE);
            }

            if (isAddCompany) {
                //如果是企业用户，添加
                mCompanylayout.setVisibility(View.VISIBLE);
                mTxline.setVisibility(View.VISIBLE);
            } else {
                mCompanylayout.setVisibility(View.GONE);
                mTxline.setVisibility(View.GONE);
            }


            // Titles count from 1, so row 0 shows "业绩1".
            tvTitle.setText("业绩" + (i + 1));
            // An empty name or description leaves the freshly inflated field unchanged, and the
            // counter is not updated.
            if (!TextUtils.isEmpty(data.getName())) {
                edtName.setText(data.getName());
            }
            if (!TextUtils.isEmpty(data.getDesc())) {
                edtContent.setText(data.getDesc());
                // A 12-character description shows "12/300".
                tvCount.setText(data.getDesc().length() + "/300");
            }
            // A new image adapter is made for each row and receives isSoon, so the grid follows
            // the read-only mode.
            final ImageGridAdapter imgAdapter = new ImageGridAdapter(context, 3, isSoon);
            gridView.setAdapter(imgAdapter);
            imgAdapter.addAllToString(data.getImgs());
            imgAdapter.setOnHandleListener(new ImageGridAdapter.OnHandleListener() {
                @Override
                public void onClick(int i) {
                    // Opens the browser on the bean's image list at the tapped image. This inner i
                    // is the image index, which hides the row position.
                    new ImageBrowser<String>(context)
                            .setDatas(data.getImgs())
                            .show(i);
                }

                @Override
                public void onAdd() {
                    if (click == null) {
                        return;
                    }
                    // Here i is the row position, since onAdd has no parameter of its own. The
                    // listener must add the image to that row's bean.
                    click.addImg(i);
                }

                @Override
                public void onRemove(int j) {
                    // Removes the image from the bean and from the grid at the same index, so the
                    // two lists stay aligned.
                    data.getImgs().remove(j);
                    imgAdapter.remove(j);
                }
            });
            edtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit overwrites the bean's name, so the bean holds the text currently
                    // shown.
                    data.setName(HUtil.ValueOf(edtName));
                }
            });
            edtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    data.setDesc(HUtil.ValueOf(edtContent));
                    // Recomputed from the stored description on each change; typing a fourth
                    // character shows "4/300".
                    tvCount.setText(data.getDesc().length() + "/300");
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (click == null) {
                        return;
                    }
                    // Only reports the position. Removing the item and refreshing the list are
                    // left to the listener.
                    click.delete(i);
                }
            });
            if (isSoon) {
                edtName.setEnabled(false);
                edtContent.setEnabled(false);
            }

            if (!TextUtils.isEmpty(data.getAchCategory())) {
                mTxWorkType.setText(data.getAchCategory());
            }
            mTxWorkType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read-only rows ignore category clicks.
                    if (isSoon) {
                        return;
                    }
                    //分类选择
                    if (click != null) {
                        // A null or empty category id is passed on as "", so the listener never
                        // receives null.
                        if (TextUtils.isEmpty(data.getAchCategoryId())) {
                            click.onCLickWorkType(i, "");
                        } else {
                            click.onCLickWorkType(i, data.getAchCategoryId());
                        }

                    }


                }
            });
        }
    }
}
