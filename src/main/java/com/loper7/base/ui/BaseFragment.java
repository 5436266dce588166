/*
 * Template for fragments. onAttach keeps the context and activity, and onCreateView inflates
 * getLayout() and binds ButterKnife to it. onViewCreated then runs initData, initView and
 * initListener. Loading and message calls are forwarded to the hosting activity when it is a
 * BaseActivity, and are silently dropped otherwise, including while detached.
 */
package com.loper7.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loper7.base.utils.BackHelper;

import butterknife.ButterKnife;

/**
 * Base of every tab and page fragment: inflates getLayout() into view, binds it, and runs
 * initData, initView and initListener once the view is created.
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    protected Context context;
    protected Activity activity;
    public BackHelper backHelper = new BackHelper(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, so when a fragment's view is destroyed and rebuilt, as
        // in a ViewPager, the init steps run again.
        initData();
        initView();
        initListener();
    }

    /** Support library 28 has no requireView(); this gives the created view or fails. */
    public final View requireView() {
        View created = getView();
        if (created == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return created;
    }

    protected abstract int getLayout();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    /**
     * getActivity() is null while detached, and instanceof is false for null, so every forwarding
     * method below then does nothing.
     */
    private BaseActivity host() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void showLoading() {
        if (host() != null) host().showLoading();
    }

    public void hideLoading() {
        if (host() != null) host().hideLoading();
    }

    public void showMessage(String message) {
        if (host() != null) host().showMessage(message);
    }

    public void showErrorMessage(String message) {
        if (host() != null) host().showErrorMessage(message);
    }

    public void showWarningMessage(String message) {
        if (host() != null) host().showWarningMessage(message);
    }

    public void showSuccessMessage(String message) {
        if (host() != null) host().showSuccessMessage(message);
    }
}
