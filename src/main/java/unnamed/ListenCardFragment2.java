package unnamed;

import android.os.Bundle;

import com.leo.kang.cetfour.card.modles.ListenCardInfo;

/**
 * A sub-category card list of the listen server, headed by the card it was opened from.
 */
public class ListenCardFragment2 extends ListenFragment {

    public static ListenCardFragment2 newInstance(int category, String title) {
        ListenCardFragment2 fragment = new ListenCardFragment2();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static ListenCardFragment2 newInstanceFromCard(ListenCardInfo info) {
        ListenCardFragment2 fragment = newInstance(info.category, info.title);
        fragment.setHeaderCard(info);
        return fragment;
    }
}
