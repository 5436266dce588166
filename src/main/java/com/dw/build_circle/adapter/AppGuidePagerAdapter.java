/*
 * Shows a fixed five-page guide pager in which each page displays one splash image, loaded through
 * Glide, and only the fifth page shows a start button. Each page view is inflated fresh in
 * instantiateItem, added to the container, and returned as its own page key. destroyItem removes
 * that same view. A click on the start button is forwarded to the listener given to the
 * constructor.
 */
package com.dw.build_circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dw.build_circle.R;

public class AppGuidePagerAdapter extends PagerAdapter {

    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public AppGuidePagerAdapter(Context mContext, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Fixed at five to match switch cases 0 to 4; any position outside that range reaches
        // Glide with drawable still null.
        return 5;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so a reference comparison is
        // enough to match them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent because the view is attached to the container explicitly before
        // instantiateItem returns.
        View view = View.inflate(mContext, R.layout.item_layout_app_guide_layout, null);
        ImageView mIvVpImage = view.findViewById(R.id.iv_vp_image);
        TextView mTxBtnStart = view.findViewById(R.id.tx_btn_start);
        Drawable drawable = null;
        // Hidden by default so that only case 4 makes the button visible.
        mTxBtnStart.setVisibility(View.GONE);
        switch (position) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.mipmap.splash_1);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.mipmap.splash_2);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.mipmap.splash_3);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.mipmap.splash_4);
                break;
            case 4:
                // Only the last page shows the start button
                drawable = mContext.getResources().getDrawable(R.mipmap.splash_5);
                mTxBtnStart.setVisibility(View.VISIBLE);
                break;
        }
        Glide.with(mContext).load(drawable).into(mIvVpImage);
        // The listener is attached on every page, but the button is visible only on the last one;
        // with a null listener a click does nothing.
        mTxBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
        // PagerAdapter expects the page to be added to the container here; destroyItem removes the
        // same view object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
