/*
 * Builds the four-tab pager for the detail screen. A fixed list of fragments backs a
 * FragmentPagerAdapter, whose titles come from the law_detail_tab string array, and PagerTab is
 * bound to the ViewPager. Selecting a page calls initData on that fragment. onDestroy drops the
 * fragment list and the activity reference, after which the adapter reports no pages.
 */
package com.ixdavia.jsb.Law;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixdavia.jsb.Law.Fragment.Home.HomeFragment;
import com.ixdavia.jsb.Law.Fragment.Official.OfficialFragment;
import com.ixdavia.jsb.Law.Fragment.Order.OrderFragment;
import com.ixdavia.jsb.Law.Fragment.Top.TopFragment;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.PagerTab;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.utils.UIUtils;

import java.util.ArrayList;

public class LawDetailMediator extends EventDispatcher {
    public static final String TAG = "LawDetailMediator";
    private FragmentActivity mCtx;
    private View mRootView;

    /**
     * The order here is the tab order: index i must match entry i of the title array, because
     * getPageTitle and getItem both index by position.
     */
    private ArrayList<BaseFragment> mBaseFragment;

    LawDetailMediator(FragmentActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        init();
    }

    private void init() {
        mBaseFragment = new ArrayList<>();
        mBaseFragment.add(new HomeFragment());
        mBaseFragment.add(new OfficialFragment());
        mBaseFragment.add(new OrderFragment());
        mBaseFragment.add(new TopFragment());
        // The views are looked up through the activity, so setContentView must have run before
        // this constructor.
        ViewPager viewpager = (ViewPager) mCtx.findViewById(R.id.viewpager);
        PagerTab pagertab = (PagerTab) mCtx.findViewById(R.id.pagertab);
        viewpager.setAdapter(new MyAdapter(mCtx.getSupportFragmentManager()));
        pagertab.setViewPager(viewpager);
        pagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }



            @Override
            public void onPageSelected(int position) {
                // A page is filled when it is selected, not when it is created; position indexes
                // straight into mBaseFragment.
                mBaseFragment.get(position).initData();
            }



            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    public void onDestroy() {
        if (mBaseFragment != null) {
            // The list is nulled only if it holds fragments; getItem and getCount treat a null or
            // empty list as no pages either way.
            if (mBaseFragment.size() > 0) {
                mBaseFragment.clear();
                mBaseFragment = null;
            }
        }
        mCtx = null;
    }

    class MyAdapter extends FragmentPagerAdapter {
        /**
         * Read when the adapter is built, while mCtx is still set.
         */
        private String[] mTabNames = UIUtils.getStringArray(mCtx, R.array.law_detail_tab);

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabNames[position];
        }

        @Override
        public Fragment getItem(int position) {

            return (mBaseFragment != null && mBaseFragment.size() > 0) ?
                    mBaseFragment.get(position) : null;
        }

        @Override
        public int getCount() {
            return (mBaseFragment != null && mBaseFragment.size() > 0) ?
                    mBaseFragment.size() : 0;
        }


    }
}
