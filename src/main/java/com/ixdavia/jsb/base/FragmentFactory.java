/*
 * Caches one fragment per tab position in a static map, so repeated calls for a position return
 * the same instance until removeFragmentFactory clears the cache. Positions 0 to 3 each create a
 * different fragment class on first request.
 */
package com.ixdavia.jsb.base;

import com.ixdavia.jsb.ClassRoom.ClassRoomFragment;
import com.ixdavia.jsb.Consult.ConsultFragment;
import com.ixdavia.jsb.FirstPage.FirstFragment;
import com.ixdavia.jsb.Personal.PersonalFragment;
import com.ixdavia.jsb.utils.Log;

import java.util.HashMap;

/**
 * 描述：按位置缓存并创建各个Fragment实例
 */
public class FragmentFactory {
  /**
   * The map is static, so cached fragments outlive any single activity until the cache is cleared.
   */
  private static HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();
  public static final String TAG = "FragmentFactory";

  public static BaseFragment createFragment(int position) {
    BaseFragment fragment = mFragmentMap.get(position);
    if (fragment==null) {
      switch (position) {
        case 0:
          if (fragment==null) {
            fragment = new FirstFragment();
            Log.v(TAG, "new FirstFragment(");
          }
          break;
        case 1:
          if (fragment==null) {
            fragment = new ConsultFragment();
            Log.v(TAG, "new ConsultFragment()");
          }
          break;
        case 2:
          if (fragment==null) {
            fragment = new ClassRoomFragment();
            Log.v(TAG, " new ClassRoomFragment()");
          }
          break;
        case 3:
          if (fragment==null) {
            fragment = new PersonalFragment();
            Log.v(TAG, "new PersonalFragment()");
          }
          break;
        default:
          break;
      }
      // A position outside 0 to 3 stores null here. Later calls for it miss the cache again and
      // still return null.
      mFragmentMap.put(position, fragment);
    }
    return fragment;
  }

  public static void removeFragmentFactory() {
    // Clearing forces the next createFragment call for each position to build a new instance.
    if (mFragmentMap != null && mFragmentMap.size()>0) {
      mFragmentMap.clear();
    }
  }
}
