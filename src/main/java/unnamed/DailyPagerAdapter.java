package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One DailyEnglishCardFragment page per day stamp ("yyyy-MM-dd"), of the given type.
 */
public class DailyPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public List<String> timeStamps;
    public String type;

    public DailyPagerAdapter(FragmentManager fm, Context context, List<String> timeStamps, String type) {
        super(fm);
        this.context = context;
        this.timeStamps = timeStamps;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        return DailyEnglishCardFragment.newInstanceWithType(timeStamps.get(position), type);
    }

    @Override
    public int getCount() {
        return timeStamps.size();
    }
}
