/*
 * Builds one ViewPager page fragment per category and keeps them in a list that getItem indexes
 * into. getFragments maps each category to a fragment class by matching its name against localized
 * strings. Any other name falls back to SimultaneousTranscriptionFragment. setList removes the old
 * fragments from the FragmentManager, rebuilds the list, and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, every page is re-created on that change. The category
 * list must be non-null when the adapter is built.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.welsanor.fragment.BaseFragment;
import com.welsanor.fragment.DevelopmentFragment;
import com.welsanor.fragment.MicroClassFragment;
import com.welsanor.fragment.SimultaneousTranscriptionFragment;
import com.welsanor.fragment.SinologyClassicsFragment;
import com.welsanor.fragment.SpiritualRecommendationFragment;
import com.welsanor.view.gelingtv.R;

import java.util.ArrayList;
import java.util.List;

import model.Category;

/**
 * 导航栏 viewpage 切换 fragement
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    /**
     * Index i matches category i, and getItem relies on this order.
     */
    public List<BaseFragment> fragments;
    private Context mContext;
    private List<Category> categoryList = null;


    public MyPagerAdapter(FragmentManager fm, Context mContext, List<Category> categoryList) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.fm = fm;
        this.mContext = mContext;
        this.categoryList = categoryList;
        // Builds the fragments at once, so categoryList must not be null here.
        getFragments();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Category category = categoryList.get(position);
        return category.name;
    }

    @Override
    public int getCount() {
        // The page count comes from the category list, which getFragments keeps the same length as
        // fragments.
        return categoryList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The empty body skips the superclass, so fragments are not detached when a page leaves the
     * pager's range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    private void getFragments() {
        for (int i = 0; i < categoryList.size(); i++) {
            Category category = categoryList.get(i);
            BaseFragment fragment;
            // The first match wins, checked in this order. For example, a name containing both the
            // story-lodge and sinology strings gets a DevelopmentFragment.
            // SinologyClassicsFragment receives only the index, not the category id.
            if (category.name.indexOf(mContext.getString(R.string.spiritual_recommendation)) > -1) {
                fragment = SpiritualRecommendationFragment.newInstance(i,category.id);
            } else if (category.name.indexOf(mContext.getString(R.string.story_lodge)) > -1) {
                fragment = DevelopmentFragment.newInstance(i,category.id);
            }else if (category.name.indexOf(mContext.getString(R.string.sinology_classics)) > -1) {
                fragment = SinologyClassicsFragment.newInstance(i);
            } else if (category.name.indexOf(mContext.getString(R.string.childhood_cognition)) > -1) {
                fragment = MicroClassFragment.newInstance(i,category.id);
            } else {
                fragment = SimultaneousTranscriptionFragment.newInstance(i,category.id);
            }
            fragments.add(fragment);
        }
    }

	@Override
    public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as gone after notifyDataSetChanged, so the pager asks
		// getItem again for all positions.
		return POSITION_NONE;
	}
	
	public void setList(ArrayList<Category> categoryList) {
		// Old fragments are removed and the removal is executed at once. Otherwise the superclass
		// could find a fragment already attached for the same position and reuse it instead of the
		// new one.
		if (this.categoryList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // Removes from the last index to the first.
            for (int i =  fragments.size() -1; i >= 0; i--) {
                ft.remove(fragments.get(i));
            }
            ft.commit();
            fm.executePendingTransactions();
            fragments.clear();
        }
		// The new list replaces the old one before getFragments runs, so the fragments are built
		// from the new categories.
		this.categoryList = categoryList;
        getFragments();
		notifyDataSetChanged();
	}
}
