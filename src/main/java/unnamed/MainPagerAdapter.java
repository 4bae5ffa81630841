package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The five tab pages in the bottom bar's order: 首页, 阅读, 背单词, 听力, 我的. The legacy adapter
 * behaviour is kept because the pages react to setUserVisibleHint.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        // The context is not kept.
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WordHomeFragment();
            case 1:
                return new ReadFragment();
            case 2:
                return WordRememberFragment.newInstance();
            case 3:
                // The listen tab is opened with category 0 and a null title.
                return ListenFragment.newInstance(0, null);
            default:
                return new MineFragment();
        }
    }

    @Override
    public int getCount() {
        // This must match the cases in getItem, where position 4 and anything higher fall to
        // MineFragment.
        return 5;
    }
}
