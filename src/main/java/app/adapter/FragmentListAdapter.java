package app.adapter;

import androidx.fragment.app.Fragment;

import d.s.b.i_2;
import d.s.b.n_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the given fragments in list order.
 */
public class FragmentListAdapter extends n_2 {

    public List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(i_2 fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes to it change the pages.
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public Fragment v(int position) {
        return fragments.get(position);
    }

    public static class Builder {

        public i_2 fragmentManager;
        /**
         * Fragments appear in the order they were added.
         */
        public final List<Fragment> fragments = new ArrayList<>();

        public Builder(i_2 fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder addFragment(Fragment fragment) {
            fragments.add(fragment);
            return this;
        }

        public FragmentListAdapter build() {
            return new FragmentListAdapter(fragmentManager, fragments);
        }
    }
}
