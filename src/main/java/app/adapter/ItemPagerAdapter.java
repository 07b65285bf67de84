package app.adapter;

import androidx.fragment.app.Fragment;

import app.collage.ui.ButtonItemFragment;

import java.util.List;

/**
 * Pager adapter that shows fragments already built, in list order.
 */
public class ItemPagerAdapter extends d.s.b.n_2 {

    public List<ButtonItemFragment> items;

    public ItemPagerAdapter(d.s.b.i_2 fm, List<ButtonItemFragment> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int e() {
        return items.size();
    }

    @Override
    public Fragment v(int position) {
        return items.get(position);
    }

    @Override
    public CharSequence g(int position) {
        // Returning null means the pages have no titles.
        return null;
    }
}
