package app.adapter;

import androidx.fragment.app.Fragment;

import app.collage.ui.ColorSelectFragment;
import d.s.b.i_2;
import d.s.b.n_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Three fixed color tabs, built once with indexes 0 to 2.
 */
public class TabPagerAdapter extends n_2 {

    public List<ColorSelectFragment> tabFragments;

    public TabPagerAdapter(i_2 fm, OnPositionSelectedListener listener) {
        super(fm);
        tabFragments = new ArrayList<>();
        tabFragments.add(new ColorSelectFragment(0, listener));
        tabFragments.add(new ColorSelectFragment(1, listener));
        tabFragments.add(new ColorSelectFragment(2, listener));
    }

    @Override
    public int e() {
        // Must equal the size of tabFragments, or v throws for the missing index.
        return 3;
    }

    @Override
    public Fragment v(int position) {
        return tabFragments.get(position);
    }

    @Override
    public CharSequence g(int position) {
        // No tab titles are supplied.
        return null;
    }
}
