/*
 * Binds a list of UserAllNumberBean company identities into RecyclerView rows. Each row shows the
 * name, achievement count, pending applications, status and a hide/show toggle, and its layout
 * switches on whether getIs_subject() is "1". The row's actions are hide/show, delete, adding
 * qualifications or achievements, and viewing. Each is gated on the row's status text and
 * forwarded to the IdentityAdapter.MyClick passed to setClick; that callback stays null until
 * then, so every handler checks it. A horizontal drag on a row opens or closes its delete layout,
 * and the touch listener asks the callback to turn parent scrolling off and back on. Rows with a
 * nested list get their own CompanySoonQuaAdapter that shares the same callback.
 */
package com.dw.build_circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.build_circle.R;
import com.dw.build_circle.adapter.mine.IdentityAdapter;
import com.dw.build_circle.bean.UserAllNumberBean;
import com.dw.build_circle.ui.MyLinea;
import com.dw.build_circle.ui.SoonNumberActivity;
import com.loper7.base.widget.alertdialog.HAlertDialog;

import java.util.List;

public class CompanyGroupAdapter extends RecyclerView.Adapter<CompanyGroupAdapter.MyViewHolder> {
    /**
     * Stored as given and read on every bind and click, so callers must call notify methods on
     * this adapter after changing it.
     */
    private List<UserAllNumberBean> mList;
    private Context context;

    /**
     * X position of the latest ACTION_DOWN. A single field serves all rows: each DOWN overwrites
     * it, and the following ACTION_MOVE events measure the drag against it.
     */
    private float downX = 0;
    /**
     * Receives every row action. Listeners read this field when they fire, not when they are
     * bound, so a later setClick also reaches rows already bound (except the nested adapters,
     * which get a copy at bind time).
     */
    IdentityAdapter.MyClick click;

    public CompanyGroupAdapter(Context context, List<UserAllNumberBean> mList){
        this.mList = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passes false for attachToRoot because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_group, viewGroup,false);
        return new MyViewHolder(view);
    }

    /**
     * Holders are reused, so every visibility, text, colour and listener is set again on each
     * bind. Each listener captures the position it was bound with and looks the bean up again when
     * it fires.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {
        //公司名称
        myViewHolder.mTvTitleCompanyName.setText(mList.get(position).getName()) ;
        // A reused holder may still show the delete layout swiped open on another row.
        myViewHolder.mLLDeleteLayout.setVisibility(View.GONE);
        //业绩数量设置
        if(mList.get(position).getAchievement() != null && mList.get(position).getAchievement().size() > 0){
            // For an achievement list of size 3 the text is "已添加3个业绩". A null or empty list falls
            // to the "未添加业绩" branch.
            myViewHolder.mTvWorkCount.setText("已添加" + mList.get(position).getAchievement().size() + "个业绩");
        }else {
            myViewHolder.mTvWorkCount.setText("未添加业绩");
        }

        myViewHolder.mTvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tanyi", "点击了已关联");
                // An Is_subject of "2" sends the id to SoonLookInfo. Any other value acts only
                // when the status is "认证失败", passing the id and remarks to AuthenticationFaild;
                // other statuses ignore the click.
                if("2".equals(mList.get(position).getIs_subject())){
                    if(click != null){
                        click.SoonLookInfo(mList.get(position).getId());
                    }
                }else {
                    if("认证失败".equals(mList.get(position).getStatus())){
                        if(click != null){
                            click.AuthenticationFaild(mList.get(position).getId(), mList.get(position).getRemarks());
                        }
                    }
                }
            }
        });

        //申请未处理几个
        if(mList.get(position).getCount() > 0){
            // A positive count shows in red with its number. Zero or a negative count shows gray
            // with a fixed zero text.
            myViewHolder.mTvApplyNumber.setTextColor(Color.parseColor("#FF6464"));
            myViewHolder.mTvApplyNumber.setText("有"+ mList.get(position).getCount() + "申请未处理");
        }else {
            myViewHolder.mTvApplyNumber.setTextColor(Color.parseColor("#999999"));
            myViewHolder.mTvApplyNumber.setText("有0个申请未处理");
        }

        //是否是隐藏状态
        if("1".equals(mList.get(position).getIs_hidden())){
            // Only "1" takes this branch: closed-eye icon and the amber "隐藏" label. Any other
            // value, including null, gets the open-eye icon and the blue "显示" label.
            myViewHolder.mImgHide.setImageResource(R.mipmap.ic_eye_close);
            myViewHolder.mImageEye.setImageResource(R.mipmap.ic_gray_open);
            myViewHolder.mTextShowHide.setText("隐藏");
            myViewHolder.mTextShowHide.setBackgroundColor(Color.parseColor("#FFB400"));
        }else {
            myViewHolder.mImgHide.setImageResource(R.mipmap.ic_eye_open);
            myViewHolder.mImageEye.setImageResource(R.mipmap.ic_gray_close);
            myViewHolder.mTextShowHide.setText("显示");
            myViewHolder.mTextShowHide.setBackgroundColor(Color.parseColor("#1A91FF"));
        }

        //是否是公司认证身份（已经关联或者已认证身份）
        boolean isAuth = false;
        // Treats "已认证" and "已关联" alike. The flag is used only in the non-subject branch below.
        if("已认证".equals(mList.get(position).getStatus()) ||  "已关联".equals(mList.get(position).getStatus())){
            isAuth = true;
        }

         //是否是公司主体
        if("1".equals(mList.get(position).getIs_subject())){
            //公司主体
            myViewHolder.mTvApplyNumber.setVisibility(View.VISIBLE);
            // Subject rows show the raw status text and the apply count, view, qualification and
            // add-achievement controls, and hide the view-achievements button.
            myViewHolder.mLookSoonParentLayout.setVisibility(View.VISIBLE);
            myViewHolder.mTvState.setText(mList.get(position).getStatus());
            myViewHolder.mAddPerFormance.setText("添加业绩");

            //前往查看
            myViewHolder.mTvLookSoon.setVisibility(View.VISIBLE);
            //添加资质
            myViewHolder.mTvAddQua.setVisibility(View.VISIBLE);

             //是否露出查看公司业绩
            myViewHolder.mLookSonYeji.setVisibility(View.GONE);

            myViewHolder.mAddPerFormance.setVisibility(View.VISIBLE);
            myViewHolder.mCompanyLine.setVisibility(View.VISIBLE);
        }else {
            // Non-subject rows hide every subject control and show only the view-achievements
            // button.
            myViewHolder.mLookSoonParentLayout.setVisibility(View.GONE);
            //前往查看
            myViewHolder.mTvLookSoon.setVisibility(View.GONE);
            //添加资质
            myViewHolder.mTvAddQua.setVisibility(View.GONE);
            //申请未处理几个
            myViewHolder.mTvApplyNumber.setVisibility(View.GONE);
            //添加业绩
            myViewHolder.mAddPerFormance.setVisibility(View.GONE);
            //是否露出查看公司业绩
            myViewHolder.mLookSonYeji.setVisibility(View.VISIBLE);
            // A non-subject row shows "已关联" for either authenticated status, so "已认证" never
            // appears on such rows.
            if(isAuth){
                myViewHolder.mTvState.setText("已关联");
            }else {
                myViewHolder.mTvState.setText(mList.get(position).getStatus());
            }

            myViewHolder.mCompanyLine.setVisibility(View.GONE);
        }

        //点击添加资质
        myViewHolder.mTvAddQua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires exactly "已认证". Unlike the hide/show and achievement buttons, "已关联" is
                // refused here with a toast.
                if("已认证".equals(mList.get(position).getStatus())){
                    if(click != null){
                        click.newAdd(mList.get(position).getId(), mList.get(position).getName());
                    }
                }else {
                    Toast.makeText(context, "公司认证未通过不能增加资质", Toast.LENGTH_LONG).show();
                }

            }
        });

        //显示隐藏
        myViewHolder.mTextShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the toggle does nothing at all, not even the refusal toast.
                if(click == null){
                    return;
                }
                //如果是未认证或未关联不能操作
                if("已认证".equals(mList.get(position).getStatus()) ||  "已关联".equals(mList.get(position).getStatus())){
                    // The confirm dialog's message follows the current Is_hidden value. On submit
                    // the delete layout closes and NewEdit receives "hide" when Is_hidden is "1",
                    // otherwise "show".
                    if("1".equals(mList.get(position).getIs_hidden())){
                        new HAlertDialog.Builder(context)
                                .setTitle("温馨提示")
                                .setMessage("是否将该身份设为隐藏")
                                .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HAlertDialog dialog) {
                                        myViewHolder.mLLDeleteLayout.setVisibility(View.GONE);
                                        click.NewEdit(mList.get(position).getId(), "hide");
                                    }
                                })
                                .build()
                                .show();
                    }else {
                        new HAlertDialog.Builder(context)
                                .setTitle("温馨提示")
                                .setMessage("是否将该身份设为显示")
                                .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HAlertDialog dialog) {
                                        myViewHolder.mLLDeleteLayout.setVisibility(View.GONE);
                                        click.NewEdit(mList.get(position).getId(), "show");
                                    }
                                })
                                .build()
                                .show();
                    }
                }else {
                    Toast.makeText(context, "认证未通过不能操作", Toast.LENGTH_LONG).show();
                }
            }
        });
        //点击前往查看
        myViewHolder.mTvLookSoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Starts SoonNumberActivity with the row id as the "id" extra, then notifies
               // LookSoonNumber. The activity starts even when no callback is set.
               if("已认证".equals(mList.get(position).getStatus())){
                   Intent intent = new Intent(context, SoonNumberActivity.class);
                   intent.putExtra("id", mList.get(position).getId());
                   context.startActivity(intent);
                   if(click != null){
                       click.LookSoonNumber();
                   }
               }else {
                   Toast.makeText(context, "认证未通过不能操作", Toast.LENGTH_LONG).show();
               }
            }
        });
        //删除公司身份
        myViewHolder.mTextDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subject rows are deleted at once, with no dialog, only when the status is "已取消"
                // or "认证失败". Non-subject rows refuse "已关联" and "申请中" and ask for confirmation
                // otherwise. Integer.parseInt throws NumberFormatException if the id is not
                // numeric.
                if("1".equals(mList.get(position).getIs_subject())){
                    //是公司主体身份,认证失败和已取消可以删除
                    if("已取消".equals(mList.get(position).getStatus()) || "认证失败".equals(mList.get(position).getStatus())){
                        //可以删除
                        if(click != null){
                            click.deleteCompany(Integer.parseInt(mList.get(position).getId()));
                        }
                    }else {
                        Toast.makeText(context, "您的账号为该公司主体账号，若需删除请连续客服", Toast.LENGTH_LONG).show();
                    }
                }else {
                    if("已关联".equals(mList.get(position).getStatus())){
                        Toast.makeText(context, "如需删除请先取消关联", Toast.LENGTH_LONG).show();
                    }else if("申请中".equals(mList.get(position).getStatus())){
                        Toast.makeText(context, "如需删除请先取消申请", Toast.LENGTH_LONG).show();
                    }else {
                        new HAlertDialog.Builder(context)
                                .setTitle("温馨提示")
                                .setMessage("是否删除该公司？")
                                .setSubmitButton(new HAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HAlertDialog dialog) {
                                        myViewHolder.mLLDeleteLayout.setVisibility(View.GONE);
                                        if(click != null){
                                            click.deleteCompany(Integer.parseInt(mList.get(position).getId()));
                                        }
                                    }
                                })
                                .setCancelButton("取消", new HAlertDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClick(HAlertDialog dialog) {
                                        // Cancelling also closes the swiped-open delete layout, so
                                        // the row returns to its normal state.
                                        myViewHolder.mLLDeleteLayout.setVisibility(View.GONE);
                                    }
                                })
                                .build()
                                .show();
                    }
                }
            }
        });

        // ACTION_DOWN records the X position and disables parent scrolling through the callback;
        // ACTION_UP or ACTION_CANCEL re-enables it. Returning true keeps the rest of the gesture
        // coming to this listener.
        myViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Log.e("tanyi", "getAction " + action);
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if(click != null){
                            click.ScrollEnabled(true);
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        if(click != null){
                            click.ScrollEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //左滑出现删除
                        if((event.getX() - downX) > 100){
                            myViewHolder.mLLDeleteLayout.setVisibility(View.GONE);
                        }
                        if((event.getX() - downX) < -100){
                            myViewHolder.mLLDeleteLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return true;
            }
        });

         //资质列表不为空时显示并刷新资质列表
        if(mList.get(position).getList() != null && mList.get(position).getList().size() > 0){
            myViewHolder.mRecyViewCompanySon.setVisibility(View.VISIBLE);
            // A fresh nested adapter and MyLinea layout manager are created on every bind from
            // this row's list, Is_subject, id and Is_hidden.
            CompanySoonQuaAdapter soonQuaAdapter = new CompanySoonQuaAdapter(context, mList.get(position).getList(), mList.get(position).getIs_subject(),mList.get(position).getId(),mList.get(position).getIs_hidden());
            MyLinea myLinea = new MyLinea(context);
            myLinea.setOrientation(MyLinea.VERTICAL);
            myViewHolder.mRecyViewCompanySon.setLayoutManager(myLinea);
            myViewHolder.mRecyViewCompanySon.setAdapter(soonQuaAdapter);
            // Copies the current callback value. A later setClick on this adapter reaches the
            // nested adapter only after this row is bound again.
            soonQuaAdapter.setClick(click);
            soonQuaAdapter.notifyDataSetChanged();
        }else {
            myViewHolder.mRecyViewCompanySon.setVisibility(View.GONE);
        }

        //点击添加业绩
        myViewHolder.mAddPerFormance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("已认证".equals(mList.get(position).getStatus()) ||  "已关联".equals(mList.get(position).getStatus())){
                    if(click != null){
                        // Both achievement buttons make the same call with the same arguments.
                        // This one is visible only on subject rows, the one below only on
                        // non-subject rows.
                        click.NewCompanyCommitWork(mList.get(position).getId(), mList.get(position).getIs_subject(), mList.get(position).getAchievement(), mList.get(position).getName());
                    }
                }else {
                    Toast.makeText(context, "认证未通过不能操作", Toast.LENGTH_LONG).show();
                }
            }
        });
        //查看公司业绩
        myViewHolder.mLookSonYeji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("已认证".equals(mList.get(position).getStatus()) ||  "已关联".equals(mList.get(position).getStatus())){
                    //去查看公司业绩
                    if(click != null){
                        click.NewCompanyCommitWork(mList.get(position).getId(), mList.get(position).getIs_subject(), mList.get(position).getAchievement(), mList.get(position).getName());
                    }
                }else {
                    Toast.makeText(context, "认证未通过不能操作", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always equals mList.size(); the conditional cannot change the value.
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout so binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitleCompanyName;
        private ImageView mImageEye;
        private TextView mTvState;
        private TextView mTvApplyNumber;
        private TextView mTvLookSoon;
        private TextView mTvAddQua;
        private final RelativeLayout mLookSoonParentLayout;
        private final RecyclerView mRecyViewCompanySon;
        private final ImageView mImgHide;
        private final ImageView mImageSwipe;
        private final LinearLayout mLLDeleteLayout;
        private final TextView mTextShowHide;
        private final TextView mTextDelete;
        private final TextView mTvWorkCount;
        private final TextView mAddPerFormance;
        private final TextView mLookSonYeji;
        private final TextView mCompanyLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitleCompanyName = itemView.findViewById(R.id.tv_title_company_name);
            mImageEye = itemView.findViewById(R.id.img_eye_company);
            mTvState = itemView.findViewById(R.id.tv_status_company);
            mTvApplyNumber = itemView.findViewById(R.id.tv_apply_number);
            mTvLookSoon = itemView.findViewById(R.id.tv_look_soon);
            mTvAddQua = itemView.findViewById(R.id.add_qua);
            mLookSoonParentLayout = itemView.findViewById(R.id.ll_look_soon_layout);
            mRecyViewCompanySon = itemView.findViewById(R.id.list_group_company_son);
            mImgHide = itemView.findViewById(R.id.img_hide);
            mImageSwipe = itemView.findViewById(R.id.img_swipe);
            mLLDeleteLayout = itemView.findViewById(R.id.ll_company_delete_layout);
            mTextShowHide = itemView.findViewById(R.id.text_show_hide_group);
            mTextDelete = itemView.findViewById(R.id.text_delete_group);
            mTvWorkCount = itemView.findViewById(R.id.tv_work_count_new);
            mAddPerFormance = itemView.findViewById(R.id.tx_add_performance_new);
            mLookSonYeji = itemView.findViewById(R.id.tx_add_performance_new_son);
            mCompanyLine = itemView.findViewById(R.id.company_line_parent);
        }
    }

    /**
     * May be called before or after binding; see the field comment for how late assignment
     * propagates.
     */
    public void setClick( IdentityAdapter.MyClick call){
        click = call;
    }
}
