/*
 * Serves a caller-built list of ButtonItemFragment instances to a ViewPager, with page i showing
 * items.get(i); it creates no fragments itself and returns no page titles.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import app.collage.ui.ButtonItemFragment;

import java.util.List;

public class ItemPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public List<ButtonItemFragment> items;

    public ItemPagerAdapter(androidx.fragment.app.FragmentManager fm, List<ButtonItemFragment> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
