/*
 * Serves an ordered list of fragments to a view pager. Its Builder collects the fragments through
 * chained addFragment calls before build.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public static class Builder {

        public FragmentManager fragmentManager;
        public final List<Fragment> fragments = new ArrayList<>();

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder addFragment(Fragment fragment) {
            fragments.add(fragment);
            return this;
        }

        /**
         * Hands over the builder's own list, not a copy, so fragments added to the builder after
         * build also change what the adapter holds.
         */
        public FragmentListAdapter build() {
            return new FragmentListAdapter(fragmentManager, fragments);
        }
    }
}
