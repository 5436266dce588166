/*
 * Shows a list of images as a full-screen dialog of swipeable pages, with an "n / total" counter,
 * a close button and a download button. The constructor inflates the layout and wires the buttons.
 * setDatas then builds one page per item and sets the pager's adapter and page listener.
 * show(index) opens the dialog on a chosen page. The page listener records the current item in
 * nowImage, and the download button saves that item. The button is shown only for String items
 * whose derived image file is not found by ImageLoad.fileIsExists.
 */
package com.loper7.base.widget.prcturebrows;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.loper7.base.R;
import com.loper7.base.adapter.ShowImagesAdapter;
import com.loper7.base.utils.DisplayUtil;
import com.loper7.base.utils.img.ImageLoad;
import com.loper7.base.widget.dialog.SpinView;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowser<T> extends Dialog {
    private Context mContext;
    private ShowImagesViewPager mViewPager;
    private ShowImagesAdapter mAdapter;
    /**
     * Holds one inflated page per data item, in data order, and is handed to the adapter; setDatas
     * clears and refills it.
     */
    private List<View> mViews;
    private View mView;
    private TextView mIndexText;
    private ImageView btnClose;
    private ImageView btnDownload;
    /**
     * Holds the item on the visible page, set by setDatas and by page changes, and read when
     * download is clicked.
     */
    private Object nowImage;

    public ImageBrowser(@NonNull Context context) {
        super(context, R.style.imageBrowseBgDialog);
        this.mContext = context;
        mViews = new ArrayList<>();
        initView();
    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.dialog_images_brower, null);
        mViewPager = mView.findViewById(R.id.vp_images);
        mIndexText = mView.findViewById(R.id.tv_image_index);
        btnClose = mView.findViewById(R.id.btn_close);
        btnDownload = mView.findViewById(R.id.btn_download);
        btnDownload.setVisibility(View.GONE);
        mViewPager.setPageMargin(DisplayUtil.dip2px(getContext(), 10));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoad.savePictureToast(getContext(),nowImage.toString());
                // Hiding the button after saving keeps it from being offered again for the same
                // page until a page change recomputes it.
                btnDownload.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(mView);
        Window window = this.getWindow();
        // Together with the size set below, these flags let the window cover the whole display
        // instead of only the area inside the system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setWindowAnimations(R.style.browser_push_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The size comes from the host Activity's display metrics, so the dialog fills the screen
        // whatever the theme's default size is.
        lp.height = getWindowDisplayMetrics().heightPixels;
        lp.width = getWindowDisplayMetrics().widthPixels;
        lp.gravity = Gravity.CENTER;
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);
    }

    /**
     * 添加图片集合
     */
    public ImageBrowser setDatas(@NonNull List<? extends T> mDatas) {
        // An empty or null list returns after this clear, before any adapter, counter text or
        // listener is set.
        mViews.clear();

        if (mDatas == null || mDatas.size() <= 0) {
            return this;
        }

        for (int i = 0; i < mDatas.size(); i++) {
            //load picture
            View item = LayoutInflater.from(mContext).inflate(R.layout.dialog_images_item, null);
            final PhotoView photoView = item.findViewById(R.id.photoView);
            final SpinView spinView = item.findViewById(R.id.spinView);
            ImageLoad.load(getContext(), photoView, mDatas.get(i), new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    // Returning false leaves failure handling to Glide, and the spinner stays
                    // visible on that page.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o1, Target target, DataSource dataSource, boolean b) {
                    // The spinner is hidden only once the image is ready; returning false still
                    // lets the image reach the view.
                    spinView.setVisibility(View.GONE);
                    return false;
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mViews.add(item);
        }

        mAdapter = new ShowImagesAdapter(mViews);
        mViewPager.setAdapter(mAdapter);
        // Keeping every page alive means pages are not destroyed and reloaded while swiping.
        mViewPager.setOffscreenPageLimit(mViews.size());
        mIndexText.setText("1 / " + mDatas.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                nowImage = mDatas.get(position);
                // Positions are zero-based, so with five items, position 2 reads "3 / 5".
                mIndexText.setText((position + 1) + " / " + mDatas.size());
                if (mDatas.get(position) instanceof String
                        && !ImageLoad.fileIsExists(getContext(), ImageLoad.url2ImageName(mDatas.get(position).toString())))
                    btnDownload.setVisibility(View.VISIBLE);
                else
                    btnDownload.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // The pager does not report the first page through onPageSelected, so its download state
        // and nowImage are set here by hand.
        if (mDatas.get(0) instanceof String
                && !ImageLoad.fileIsExists(getContext(), ImageLoad.url2ImageName(mDatas.get(0).toString())))
            btnDownload.setVisibility(View.VISIBLE);
        else
            btnDownload.setVisibility(View.GONE);

        nowImage = mDatas.get(0);

        return this;
    }

    /**
     * Call this after setDatas. The dialog is shown first so its content is attached, then the
     * pager jumps to the page without animation. An index at or past the page count is ignored,
     * leaving the first page shown.
     */
    public void show(int index) {
        super.show();
        if (mViewPager != null)
            if (index < mViews.size())
                mViewPager.setCurrentItem(index, false);
    }

    /**
     * The context must be an Activity, or this cast throws ClassCastException.
     */
    public DisplayMetrics getWindowDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

}
