package unnamed;

import android.os.Bundle;

import com.leo.kang.cetfour.card.modles.ListenCardInfo;

/**
 * A sub-category card list of the listen server, headed by the card it was opened from.
 */
public class ListenSubCategoryFragment extends ListenFragment {

    public static ListenSubCategoryFragment newInstance(int category, String title) {
        ListenSubCategoryFragment fragment = new ListenSubCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putString("title", title);
        fragment.setArguments(args);
        // This factory sets no header card; only newInstanceFromCard sets one.
        return fragment;
    }

    public static ListenSubCategoryFragment newInstanceFromCard(ListenCardInfo info) {
        // The category and title come from the card, and the same card then heads the list.
        ListenSubCategoryFragment fragment = newInstance(info.category, info.title);
        fragment.setHeaderCard(info);
        return fragment;
    }
}
