/*
 * Feeds a ViewPager one CategoryVideoFragment per category item, in list order; the page count
 * follows the list size and no page titles are supplied.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;

import app.video.model.CategoryResponse;
import app.collage.ui.CategoryVideoFragment;

import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public List<CategoryResponse.CategoryItem> categories;

    public FragmentPagerAdapter(@NonNull androidx.fragment.app.FragmentManager fm, List<CategoryResponse.CategoryItem> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for the category at this index; the pager calls getItem only
        // when it holds no fragment yet for that position.
        return new CategoryVideoFragment(categories.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
