/*
 * Binds each row of a UserAllNumberBean.ListBean list into the item_company_soon_qua layout and
 * turns its buttons into calls on an IdentityAdapter.MyClick listener. onBindViewHolder fills in
 * the title, the achievement count, the auth-status text and colors, and the show/hide icons. It
 * then attaches click listeners that read the row at the position bound at that time. The
 * add-achievement and show/hide actions need auth status "2", while the status link and delete
 * reach the listener whatever the status is. The listener is set later through setClick, and while
 * it is null, clicks end after any toast or dialog without calling out.
 */
package com.dw.build_circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.mine.IdentityAdapter;
import com.dw.build_circle.bean.UserAllNumberBean;
import com.loper7.base.utils.HUtil;
import com.loper7.base.widget.alertdialog.HAlertDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * Adapter for a list of UserAllNumberBean.ListBean rows, each shown in a swipe menu. isSubject, mId and
 * hide are set once in the constructor and apply the same way to every row.
 */
public class CompanySoonQuaAdapter extends RecyclerView.Adapter<CompanySoonQuaAdapter.MyViewHolder> {


    /**
     * Used to inflate rows and to read colors, and as the host for toasts and confirmation
     * dialogs, so it must be a context that can show dialogs.
     */
    private Context mContext;
    private List<UserAllNumberBean.ListBean> mList;
    /**
     * These three values are fixed at construction, and mId is passed as the first argument of
     * every callback.
     */
    private String isSubject, mId, hide;
    /**
     * Stays null until setClick is called, and every listener checks it before calling, so rows
     * bound earlier still pick up a listener set later.
     */
    IdentityAdapter.MyClick click;

    public CompanySoonQuaAdapter(Context context, List<UserAllNumberBean.ListBean> list, String isSubject, String mId, String hide) {
        this.mContext = context;
        this.mList = list;
        this.isSubject = isSubject;
        this.mId = mId;
        this.hide = hide;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against viewGroup with attachToRoot false gives the row the parent's layout
        // params but leaves adding it to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_company_soon_qua, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.mTvTitle.setText(mList.get(position).getTitle());

        // A null or empty achievement list gives the same fallback text on both count views, and
        // three achievements put the number 3 into both labels.
        if (mList.get(position).getAchievement() != null && mList.get(position).getAchievement().size() > 0) {
            holder.tvWorkCount.setText("已添加" + mList.get(position).getAchievement().size() + "个业绩");
            holder.mTxWorkSoon.setText("已添加" + mList.get(position).getAchievement().size() + "个业绩");

        } else {
            holder.tvWorkCount.setText("未增加业绩");
            holder.mTxWorkSoon.setText("未增加业绩");
        }
        // Only isSubject equal to "1" gives the add label, shows tvLook and enables swiping. Any other
        // value, including null, gives the read-only view.
        if ("1".equals(isSubject)) {
            holder.mTvAdd.setText("添加业绩");
            holder.tvLook.setVisibility(View.VISIBLE);
            holder.menuLayout.setSwipeEnable(true);
        } else {
            holder.mTvAdd.setText("查看业绩");
            holder.tvLook.setVisibility(View.GONE);
            holder.menuLayout.setSwipeEnable(false);
        }

        // getAuthStatus must not be null, because a switch on a null String throws
        // NullPointerException. Every branch enables tvStatus and sets its text and color.
        switch (mList.get(position).getAuthStatus()) {
            // Status "1" clears the tvLook text and passes 0 where the other branches pass the
            // arrow icon.
            case "1":
                holder.tvStatus.setEnabled(true);
                holder.tvStatus.setText("认证中");
                holder.tvLook.setText("");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorTextRed));
                HUtil.setTextViewDrawable(mContext, holder.tvLook, 0, 2, 0);
                break;
            // Only status "2" uses the dark gray status color; statuses "3", "4" and any other
            // value differ only in the tvLook text.
            case "2":
                holder.tvStatus.setEnabled(true);
                holder.tvStatus.setText("已认证");
                holder.tvLook.setText("认证查看");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorTextGrayDark));
                HUtil.setTextViewDrawable(mContext, holder.tvLook, R.mipmap.ic_arrow_right, 2, 0);
                break;
            case "3":
                holder.tvStatus.setEnabled(true);
                holder.tvStatus.setText("未认证");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorTextRed));
                holder.tvLook.setText("重新认证");
                holder.tvLook.setTextColor(mContext.getResources().getColor(R.color.colorTextGray));
                HUtil.setTextViewDrawable(mContext, holder.tvLook, R.mipmap.ic_arrow_right, 2, 0);
                break;
            case "4":
                holder.tvStatus.setEnabled(true);
                holder.tvStatus.setText("未认证");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorTextRed));
                holder.tvLook.setText("认证查看");
                holder.tvLook.setTextColor(mContext.getResources().getColor(R.color.colorTextGray));
                HUtil.setTextViewDrawable(mContext, holder.tvLook, R.mipmap.ic_arrow_right, 2, 0);
                break;
            default:
                holder.tvStatus.setEnabled(true);
                holder.tvStatus.setText("未认证");
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorTextRed));
                holder.tvLook.setText("立即认证");
                holder.tvLook.setTextColor(mContext.getResources().getColor(R.color.colorTextGray));
                HUtil.setTextViewDrawable(mContext, holder.tvLook, R.mipmap.ic_arrow_right, 2, 0);
                break;
        }
        // This runs for every status and hands the whole row bean to NewCommitAuth, so the
        // receiver decides what the link means for each status.
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tanyi", "点击了子 tvlook");

                if (click != null) {
                    click.NewCommitAuth(mId, mList.get(position));
                }
            }
        });
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown even when no listener is set, because this check comes before
                // the null check on click.
                if (!"2".equals(mList.get(position).getAuthStatus())) {
                    //认证通过用户才能点击
                    Toast.makeText(mContext, "认证未通过不能操作", Toast.LENGTH_LONG).show();

                    return;
                }
                Log.e("tanyi", "添加业绩");
                if (click != null) {
                    // isSubject is passed on so the receiver gets the same mode that chose the button
                    // label.
                    click.NewCommitWork(mId, mList.get(position).getCategoryId(), mList.get(position).getAchievement(),mList.get(position).getLastTitle(),isSubject);
                }


            }
        });


        //是否显示编辑查看按钮
        holder.imgEye.setVisibility(View.VISIBLE);
        // The icons and label follow the adapter-wide hide flag, so every row looks the same,
        // while the click below chooses hide or show from each row's own getIsView.
        if ("1".equals(hide)) {
            holder.imgHide.setImageResource(R.mipmap.ic_eye_close);
            holder.imgEye.setImageResource(R.mipmap.ic_gray_open);
            holder.mTxShowHideSoon.setText("隐藏");
            holder.mTxShowHideSoon.setBackgroundColor(Color.parseColor("#FFB400"));
        } else {
            holder.imgHide.setImageResource(R.mipmap.ic_eye_open);
            holder.imgEye.setImageResource(R.mipmap.ic_gray_close);
            holder.mTxShowHideSoon.setText("显示");
            holder.mTxShowHideSoon.setBackgroundColor(Color.parseColor("#1A91FF"));
        }

        holder.mTxShowHideSoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check comes first here, so with no listener set, even the auth-status
                // toast is skipped.
                if (click == null) {
                    return;
                }
                if (!"2".equals(mList.get(position).getAuthStatus())) {
                    //认证通过用户才能点击
                    Toast.makeText(mContext, "认证未通过不能操作", Toast.LENGTH_LONG).show();

                    return;
                }
                // A row with isView "2" is offered "hide" and any other value is offered "show".
                // The edit is only requested after the user confirms the dialog.
                if ("2".equals(mList.get(position).getIsView())) {
                    new HAlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("是否将该身份设为隐藏")
                            .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(HAlertDialog dialog) {

                                    click.NewSoonEdit(mId, mList.get(position).getCategoryId(), "hide");
                                }
                            }).build().show();

                } else {
                    new HAlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("是否将该身份设为显示")
                            .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(HAlertDialog dialog) {
                                    click.NewSoonEdit(mId, mList.get(position).getCategoryId(), "show");
                                }
                            }).build().show();
                }
            }
        });

        // Unlike show/hide and add, delete does not check the auth status. It only asks for
        // confirmation before sending the "delete" edit.
        holder.mTxDeleteSoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HAlertDialog.Builder(mContext)
                        .setTitle("温馨提示")
                        .setMessage("是否删除该身份")
                        .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(HAlertDialog dialog) {
                                // The listener is checked when the dialog is confirmed, not when
                                // it opens, so it must still be set at that point.
                                if (click != null) {
                                    click.NewSoonEdit(mId, mList.get(position).getCategoryId(), "delete");
                                }
                            }
                        }).build().show();
            }
        });
    }

    public void setClick(IdentityAdapter.MyClick click) {
        this.click = click;
    }

    @Override
    public int getItemCount() {
        // This equals mList.size(), for example 3 rows for 3 beans and 0 for an empty list. mList
        // must not be null.
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row does not search
     * the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle, tvStatus, tvLook, mTxWorkSoon, tvWorkCount, mTxDeleteSoon, mTxShowHideSoon, mViewLine, mTvAdd;
        private final ImageView imgHide, imgEye, mImageSwipe;
        private final SwipeMenuLayout menuLayout;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            tvWorkCount = itemView.findViewById(R.id.tv_work_count);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvLook = itemView.findViewById(R.id.tv_status_look);
            imgHide = itemView.findViewById(R.id.img_hide);
            imgEye = itemView.findViewById(R.id.img_eye);
            mTvAdd = itemView.findViewById(R.id.text_add_work);
            mTxWorkSoon = itemView.findViewById(R.id.tv_work_soon);
            mImageSwipe = itemView.findViewById(R.id.img_swipe);
            mTxShowHideSoon = itemView.findViewById(R.id.text_show_hide_soon);
            mTxDeleteSoon = itemView.findViewById(R.id.text_delete_soon);
            menuLayout = itemView.findViewById(R.id.swipeMenuLayout);
            mViewLine = itemView.findViewById(R.id.view_line);
        }
    }
}
