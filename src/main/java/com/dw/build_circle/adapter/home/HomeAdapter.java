/*
 * Recycler adapter that shows ProjectBean.ListBean items on the home screen in one of two card
 * layouts. The single type field, set through setType, is returned as the view type for every
 * position, so all rows use the same card. Type 1 gives the project card held by
 * ReceivingAddressViewHolder, and any other value gives the service card held by
 * ServiceViewHolder. Each holder binds its views with ButterKnife when it is created and fills
 * them in setData. createTags builds the small labels in the tag row, and createUserTypeImage
 * builds the company or personal badge.
 */
package com.dw.build_circle.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.ProjectBean;
import com.dw.build_circle.widget.MyLableView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.loper7.base.adapter.EasyRecyclerAdapter;
import com.loper7.base.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends EasyRecyclerAdapter<ProjectBean.ListBean> {

    /**
     * Starts at 1, so the project card is used until setType says otherwise.
     */
    private int type = 1;

    public HomeAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the value. Rows already built keep their holders until the adapter rebinds them.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getViewType(int position) {
        // Position is ignored, so every row reports the same view type.
        return type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 1, for example 0 or 2, falls through to the service card.
        return viewType == 1 ? new ReceivingAddressViewHolder(parent) : new ServiceViewHolder(parent);
    }

    @SuppressLint("NewApi")
    public SuperButton createTags(Context context, int color, String name) {
        // The params are made as LinearLayout.LayoutParams, so the MarginLayoutParams cast below
        // holds, and the tag is meant for a LinearLayout parent.
        ViewGroup.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置按钮间距 此处是以代码的形式实现 也可以在布局文件中配置<item name="android:layout_marginLeft">10dp</item>
        ((ViewGroup.MarginLayoutParams) layoutparams).setMargins(0, 0, DisplayUtil.dip2px(context, 6), 0);

        SuperButton tag = new SuperButton(context);
        tag.setText(name);
        tag.setTextColor(color);
        tag.setTextSize(10);
        tag.setMaxLines(2);
        tag.setPadding(DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 5), 0);
        tag.setLayoutParams(layoutparams);
        tag.setShapeSolidColor(ContextCompat.getColor(getContext(), R.color.colorTransparent));
        tag.setBackground(tag.getDrawable(0));
        // This resource sets the background that finally shows. It replaces the shape background
        // set on the line above.
        tag.setBackgroundResource(R.drawable.shape_bg_radus_red_2);
        return tag;
    }

    /**
     * Wraps a drawable resource in a wrap-content ImageView that is centred vertically in a
     * LinearLayout row. marginBottom is in dp and is converted with DisplayUtil, and both holders
     * pass 0.
     */
    public ImageView createUserTypeImage(Context context, int res, int marginBottom) {
        ViewGroup.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) layoutparams).setMargins(0, 0, 0, DisplayUtil.dip2px(getContext(), marginBottom));
        ((LinearLayout.LayoutParams) layoutparams).gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutparams);
        imageView.setImageResource(res);
        return imageView;
    }


    /**
     * Project card for view type 1, inflated from item_home_project. Its fields are filled by the
     * matching _ViewBinding class during ButterKnife.bind.
     */
    class ReceivingAddressViewHolder extends BaseViewHolder<ProjectBean.ListBean> {
        @BindView(com.loper7.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_quick)
        ImageView img_quick;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_needs)
        MyLableView llNeeds;
        @BindView(R.id.linear_tags)
        LinearLayout linearTags;
        @BindView(R.id.tv_days)
        TextView tvDays;
        @BindView(R.id.tv_release_user)
        TextView tvReleaseUser;
        @BindView(R.id.tv_release_time)
        TextView tvReleaseTime;
        @BindView(R.id.linear_user_tag)
        LinearLayout linearUserTag;

        public ReceivingAddressViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_project);
            // super sets itemView from the layout, so bind has to come after it to find the views.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ProjectBean.ListBean data) {
            super.setData(data);
            tvTitle.setText(data.getTitle());
            // A category name X shows as 【X】. A null name becomes the text "null" through string
            // concatenation.
            tv_type.setText("【" + data.getFirstCategoryName() + "】");
            // A period of 30 shows as "30天".
            tvDays.setText(data.getConstructionPeriod() + "天");
            tvReleaseUser.setText(data.getMemberName());
            tvReleaseTime.setText(data.getShowTime());
            // Both branches set visibility, so a recycled row never keeps the icon state of its
            // previous item. GONE also frees the icon's space.
            if (data.isIsUrgent()) {
                img_quick.setVisibility(View.VISIBLE);
            } else {
                img_quick.setVisibility(View.GONE);
            }
            // Each category-price entry becomes "name(number)", for example name A and number 3
            // give "A(3)". A null list leaves datas empty, and it is still passed on so llNeeds
            // drops entries from an earlier item.
            List<String> datas = new ArrayList<>();
            if (data.getCategoryPrice() != null) {
                for (int i = 0; i < data.getCategoryPrice().size(); i++) {
                    datas.add(data.getCategoryPrice().get(i).getName() + "(" + data.getCategoryPrice().get(i).getNumber() + ")");
                }
            }
            llNeeds.setDatas(datas);
            // Holders are reused across rows, so old tags must go before new ones are added.
            // Afterwards the row holds exactly two tags: the show category and the region.
            linearTags.removeAllViews();
            linearTags.addView(createTags(getContext(), ContextCompat.getColor(getContext(), R.color.colorAccent), data.getShowCategory()));
            // If all three region fields are empty, the tag reads "不限地区". Otherwise it reads city
            // plus county, with "不限地区" standing in for an empty county; e.g. city "C" and empty
            // county give "C-不限地区". Province stands in for an empty city.
            if (TextUtils.isEmpty(data.getCityName()) && TextUtils.isEmpty(data.getProvinceName()) && TextUtils.isEmpty(data.getCountyName())) {
                linearTags.addView(createTags(getContext(), ContextCompat.getColor(getContext(), R.color.colorAccent), "不限地区"));
            } else {
                String province = TextUtils.isEmpty(data.getProvinceName()) ? "" : data.getProvinceName();
                String county = TextUtils.isEmpty(data.getCountyName()) ? "不限地区" : data.getCountyName();
                linearTags.addView(createTags(getContext(), ContextCompat.getColor(getContext(), R.color.colorAccent), (TextUtils.isEmpty(data.getCityName()) ? province : data.getCityName()) + "-" + county));
            }
            // Same reset for the badge row, which always ends with exactly one image.
            linearUserTag.removeAllViews();
            data.isIsMember();
            // The literal text "null" counts as no company, so that item also gets the personal
            // badge.
            if (!TextUtils.isEmpty(data.getCompany()) && !"null".equals(data.getCompany())) {
                linearUserTag.addView(createUserTypeImage(getContext(), R.mipmap.ic_tag_company, 0));
            } else {
                linearUserTag.addView(createUserTypeImage(getContext(), R.mipmap.ic_tag_personal, 0));
            }
        }
    }

    // 服务类型布局
    class ServiceViewHolder extends BaseViewHolder<ProjectBean.ListBean> {
        @BindView(R.id.img_quick)
        ImageView imgQuick;
        @BindView(R.id.tv_first_type)
        TextView tvFirstType;
        @BindView(com.loper7.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_area)
        TextView tvArea;
        @BindView(R.id.tv_type)
        TextView tvType;

        @BindView(R.id.tv_needs)
        MyLableView llNeeds;
        @BindView(R.id.linear_tags)
        LinearLayout linearTags;
        @BindView(R.id.linear_user_tag)
        LinearLayout linearUserTag;
        @BindView(R.id.tv_release_user)
        TextView tvReleaseUser;
        @BindView(R.id.tv_release_time)
        TextView tvReleaseTime;

        public ServiceViewHolder(ViewGroup parent) {
            // Service card inflated from item_home_service, used for every view type other than 1.
            super(parent, R.layout.item_home_service);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ProjectBean.ListBean data) {
            super.setData(data);
            tvTitle.setText(data.getTitle());
            tvFirstType.setText("【" + data.getFirstCategoryName() + "】");
            tvReleaseUser.setText(data.getMemberName());
            tvReleaseTime.setText(data.getShowTime());
            if (data.isIsUrgent()) {
                imgQuick.setVisibility(View.VISIBLE);
            } else {
                imgQuick.setVisibility(View.GONE);
            }
            // A missing or non-positive price shows 面议. For example "0" or "-5" give 面议, while
            // "120" is shown as is. A non-empty price that is not a number makes parseDouble throw
            // NumberFormatException.
            tvPrice.setText(TextUtils.isEmpty(data.getPrice()) || Double.parseDouble(data.getPrice()) <= 0 ? "面议" : data.getPrice());
            tvUnit.setText(TextUtils.isEmpty(data.getUnit()) ? "" : data.getUnit());
            // Unlike the project card, this text keeps the province. Province P, city C and county
            // K give "P-C-K". An empty city gives "P-不限地区" whatever the county, an empty province
            // drops its part as in "C-K", and an empty county becomes 不限地区.
            if (TextUtils.isEmpty(data.getCityName()) && TextUtils.isEmpty(data.getProvinceName()) && TextUtils.isEmpty(data.getCountyName())) {
                tvArea.setText("不限地区");
            } else {
                String province = TextUtils.isEmpty(data.getProvinceName()) ? "" : data.getProvinceName()+"-";
                String county = TextUtils.isEmpty(data.getCountyName()) ? "不限地区" : data.getCountyName();
                if (TextUtils.isEmpty(data.getCityName())) {
                    tvArea.setText(province + "不限地区");
                } else {
                    String cityArea = data.getCityName() + "-";
                    tvArea.setText(province + cityArea + county);
                }
            }
            // The show category goes into tvType text here, not into a tag row as on the project
            // card.
            tvType.setText(data.getShowCategory());
            List<String> datas = new ArrayList<>();
            if (null != data.getCategoryPrice() && data.getCategoryPrice().size()>0) {
                for (int i = 0; i < data.getCategoryPrice().size(); i++) {
                    datas.add(data.getCategoryPrice().get(i).getName() + "(" + data.getCategoryPrice().get(i).getNumber() + ")");
                }
            }
            llNeeds.setDatas(datas);

            // The badge row is cleared first so it holds one image after every rebind.
            linearUserTag.removeAllViews();
            data.isIsMember();
            if (!TextUtils.isEmpty(data.getCompany()) && !"null".equals(data.getCompany())) {
                linearUserTag.addView(createUserTypeImage(getContext(), R.mipmap.ic_tag_company, 0));
            } else {
                linearUserTag.addView(createUserTypeImage(getContext(), R.mipmap.ic_tag_personal, 0));
            }
        }
    }
}
