package jn.app.browser.Denmarkbrowser.EyeColor.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

// SKELETON: temporary, replaced by the real class
public class PagerFragmentAdapter extends FragmentStatePagerAdapter {
    public PagerFragmentAdapter(Context context, FragmentManager fm, String[] uris, int width, int height) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
