/*
 * Supplies fragments and their tab titles to a ViewPager by position. setmFragments replaces both
 * lists together and refreshes the pager.
 */
package com.loper7.base.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment pages with their titles, for a ViewPager under a TabLayout.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * mFragments and mTitles are paired by index, so titles needs at least as many entries as
     * fragments, or getPageTitle throws for the extra pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    /**
     * The context is accepted but not kept.
     */
    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setmFragments(ArrayList<Fragment> fragments, ArrayList<String> titles) {
        mFragments = fragments;
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
