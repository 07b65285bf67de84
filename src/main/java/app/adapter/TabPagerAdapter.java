/*
 * Backs a three-page pager of colour pickers. Each ColorSelectFragment is built with its own
 * index, 0, 1 or 2, and the same listener, so one listener hears selections from every tab.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import app.collage.ui.ColorSelectFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public List<ColorSelectFragment> tabFragments;

    public TabPagerAdapter(FragmentManager fm, OnPositionSelectedListener listener) {
        super(fm);
        tabFragments = new ArrayList<>();
        tabFragments.add(new ColorSelectFragment(0, listener));
        tabFragments.add(new ColorSelectFragment(1, listener));
        tabFragments.add(new ColorSelectFragment(2, listener));
    }

    @Override
    public int getCount() {
        // Must equal the size of tabFragments, or getItem throws for the missing index.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragments.get(position);
    }

    /**
     * No titles are supplied, so a tab strip gets none from this adapter.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
