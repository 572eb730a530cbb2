/*
 * Creates the law-detail page fragments by tab position and caches each one in a static map.
 * Repeated calls for the same position return the same instance until the cache is cleared.
 */
package com.ixdavia.jsb.Law.Fragment;

import com.ixdavia.jsb.Law.Fragment.Home.HomeFragment;
import com.ixdavia.jsb.Law.Fragment.Official.OfficialFragment;
import com.ixdavia.jsb.Law.Fragment.Order.OrderFragment;
import com.ixdavia.jsb.Law.Fragment.Top.TopFragment;
import com.ixdavia.jsb.base.BaseFragment;

import java.util.HashMap;

public class FragmentLawFactory {

	private static HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();
	
	/**
	 * Positions 0 to 3 map to the home, official, order and top fragments. Any other position
	 * returns null, and that null is also stored under the position.
	 */
	public static BaseFragment createFragment(int pos){
		BaseFragment baseFragment = mFragmentMap.get(pos);
		if(baseFragment == null){
			switch (pos) {
			case 0:
				if(baseFragment == null){
					baseFragment = new HomeFragment();
				}
				break;
			case 1:
				if(baseFragment == null){
					baseFragment = new OfficialFragment();
				}
				break;
			case 2:
				if(baseFragment == null){
					baseFragment = new OrderFragment();
				}
				break;
			case 3:
				if(baseFragment == null){
					baseFragment = new TopFragment();
				}
				break;
			default:
				break;
			}
			mFragmentMap.put(pos, baseFragment);
		}
		return baseFragment;
	}
	/**
	 * After clearing, the next createFragment call for a position builds a fresh instance instead
	 * of reusing the old one.
	 */
	public static void removeFragmentLawFactory(){
		if(mFragmentMap != null && mFragmentMap.size() >0){
			mFragmentMap.clear();
		}
	}
}
