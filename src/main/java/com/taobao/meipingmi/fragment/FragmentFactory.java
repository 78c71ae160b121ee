/*
 * Hands out one fragment per page index from 0 to 5 and keeps each one in a static map, so later
 * calls for the same index return the same instance. Any other index returns null and caches
 * nothing, so each such call looks it up again.
 */
package com.taobao.meipingmi.fragment;

import java.util.HashMap;
import java.util.Map;


public class FragmentFactory {

    /**
     * Static, so cached fragments stay for as long as the class is loaded and are shared by all
     * callers.
     */
    private static Map<Integer, BaseFragment> fragmentCache = new HashMap<>();

    public static BaseFragment getFragment(int pager) {
        BaseFragment fragment = fragmentCache.get(pager);
        if (fragment == null) {
            switch (pager) {
                case 0:
                    fragment = new GuideInviteFragment();
                    break;
                case 1:
                    fragment = new GuideSuccessFragment();
                    break;
                case 2:
                    fragment = new GuideRankFragment();
                    break;
                case 3:
                    fragment = new GuangFragment();
                    break;
                case 4:
                    fragment = new BuyFragment();
                    break;
                case 5:
                    fragment = new MeFragment();
                    break;
            }
            if (fragment != null)
                fragmentCache.put(pager, fragment);
        }
        return fragment;
    }
}
