package app.adapter;

import androidx.fragment.app.Fragment;

import d.b.h0;

import app.video.model.CategoryResponse;
import app.collage.ui.CategoryVideoFragment;

import java.util.List;

public class FragmentPagerAdapter extends d.s.b.n_2 {

    public List<CategoryResponse.CategoryItem> categories;

    public FragmentPagerAdapter(@h0 d.s.b.i_2 fm, List<CategoryResponse.CategoryItem> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public int e() {
        return categories.size();
    }

    @Override
    public Fragment v(int position) {
        return new CategoryVideoFragment(categories.get(position));
    }

    @Override
    public CharSequence g(int position) {
        return null;
    }
}
