/*
 * Shows the account, order and watch-record pages in a ViewPager steered by three tab views. TABS
 * and the fragments array share one order, so tab i shows page i. A click on a tab, or focus
 * landing on it, selects its page.
 */
package com.welsanor.view.gelingtv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welsanor.fragment.OrderFragment;
import com.welsanor.fragment.UserInfoFragment;
import com.welsanor.fragment.WatchRecordFragment;

/**
 * The user centre: account, orders and watch history pages under a row of tabs.
 */
public class UserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * The order must match the fragments array in onCreate, because the index found in onClick is
     * used directly as the page number.
     */
    private static final int[] TABS = {R.id.tab_user_info, R.id.tab_order, R.id.tab_watch_record};
    public ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        findById();
        // Created once per onCreate and handed out by position; each gets its own index, 0 to 2.
        final Fragment[] fragments = {UserInfoFragment.newInstance(this, 0), OrderFragment.newInstance(this, 1),
                WatchRecordFragment.newInstance(this, 2)};
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
            findViewById(tab).setOnFocusChangeListener(this);
        }
    }

    @Override
    protected void findById() {
        super.findById();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus counts as a click, so moving remote focus across the tabs turns the pages;
        // losing focus does nothing.
        if (hasFocus) {
            onClick(v);
        }
    }
}
