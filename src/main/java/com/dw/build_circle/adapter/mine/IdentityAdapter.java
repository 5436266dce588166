/*
 * Lists identity categories. Each row shows the category name, an add button, and either a nested
 * list of the category's identity groups or a no-data message. The nested list uses a new
 * IdentityGroupAdapter built on every bind and given the MyClick this adapter holds at that
 * moment. That way, callbacks from nested rows and from the add button reach the same handler.
 * setList replaces a separate private list of UserAllNumberBean.
 */
package com.dw.build_circle.adapter.mine;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.IdentityInfoBean;
import com.dw.build_circle.bean.IdentityWorkBean;
import com.dw.build_circle.bean.UserAllNumberBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IdentityAdapter extends EasyRecyclerAdapter<IdentityInfoBean> {
    /**
     * Starts empty and is never null; setList replaces its contents.
     */
    private List<UserAllNumberBean> mList = new ArrayList<>();

    /**
     * The add button reads this at click time, but each nested adapter gets a copy when its row is
     * bound. Calling setClick after rows are bound therefore changes the add button but not nested
     * adapters that already exist.
     */
    MyClick click;
    public IdentityAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceivingAddressViewHolder(parent);
    }

    class ReceivingAddressViewHolder extends BaseViewHolder<IdentityInfoBean> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_add)
        TextView tvAdd;
        @BindView(R.id.list_group)
        RecyclerView listGroup;

        @BindView(R.id.ll_no_data)
        LinearLayout llNoData;
        @BindView(R.id.tv_no_data)
        TextView tvNoData;
        @BindView(R.id.list_group_company)
        RecyclerView listGroupCompany;
        @BindView(R.id.ll_title_identity_layout)
        LinearLayout mTitlelayout;

        public ReceivingAddressViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_identity);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setData(IdentityInfoBean data) {
            super.setData(data);
          // Logs each bound category name at error level.
          Log.e("IdentityLog","当前标题名字 " +data.getName());

            tvTitle.setText(data.getName());
            tvAdd.setText("添加身份");
            // This holder always hides the company list and shows the title row, whatever the
            // item.
            listGroupCompany.setVisibility(View.GONE);
            mTitlelayout.setVisibility(View.VISIBLE);
            // A null or empty identity list takes the no-data branch. For example, a category
            // named X with no identities shows "您暂无X相关身份".
            if (null != data.getIdentity() && data.getIdentity().size() > 0) {
                //有数据
                listGroup.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                // A new layout manager and nested adapter are created on every bind. A recycled
                // row therefore drops the previous item's nested list instead of reusing it.
                listGroup.setLayoutManager(new LinearLayoutManager(getContext()));
                listGroup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                IdentityGroupAdapter groupAdapter = new IdentityGroupAdapter(getContext());
                listGroup.setAdapter(groupAdapter);
                groupAdapter.addAll(data.getIdentity());
                // The nested adapter keeps the click value current at this point.
                groupAdapter.setClick(click);
            } else {
                //无数据
                listGroup.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                tvNoData.setText("您暂无" + data.getName() + "相关身份");
            }
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        // data is the setData parameter captured by the listener, so a tap reports
                        // the id and name of the item last bound to this row.
                        click.add(data.getId(), data.getName());
                    }
                }
            });


        }
    }



    /**
     * setData here calls only add directly; the same instance is passed to each
     * IdentityGroupAdapter.
     */
    public interface MyClick {
        void commitAuth(IdentityInfoBean.IdentityGroupBean groupBean);

        void commitWork(IdentityInfoBean.IdentityGroupBean groupBean);

        void edit(String type, IdentityInfoBean.IdentityGroupBean groupBean);

        void add(String id, String name);

        void newAdd(String id, String name);

        void NewCommitAuth(String companyId, UserAllNumberBean.ListBean item);

        void NewCommitWork(String companyId, String categoryId, List<IdentityWorkBean> workBeans, String title, String isSubject);

        void NewCompanyCommitWork(String companyId, String isSubject, List<IdentityWorkBean> items,String companyName);

        void NewEdit(String id, String type);

        void NewSoonEdit(String companyId, String categoryId, String type);

        void SoonLookInfo(String id);

        void deleteCompany(int id);

        void ScrollEnabled(boolean enabled);

        void AuthenticationFaild(String id, String remarks);

        void LookSoonNumber();

    }

    public MyClick getClick() {
        return click;
    }

    public void setClick(MyClick click) {
        this.click = click;
    }

    /**
     * The list is cleared first, so a null or empty argument leaves it empty and only writes a log
     * line.
     */
    public void setList(List<UserAllNumberBean> groupList) {
        mList.clear();
        if (groupList != null && groupList.size() > 0) {
            mList.addAll(groupList);
        } else {
            Log.e("IdentityLog","list is null ");
        }
    }

}
