/*
 * Feeds a ViewPager fixed fragments and tab titles from two parallel lists, where index i of each
 * list describes the same page.
 */
package com.app.chuanhuo.ShipTrade.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.library.baseUi.BaseFragment;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;
    private List<String> titles;

    public TabAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragmentList) {

        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragmentList needs at least as many entries, or getItem
        // throws IndexOutOfBoundsException for the extra positions.
        return titles.size();
    }
}
