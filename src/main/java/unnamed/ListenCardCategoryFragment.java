package unnamed;

import android.os.Bundle;

import com.leo.kang.cetfour.card.modles.ListenCardInfo;

import java.util.List;

/**
 * The stored reading articles of one category (those PushStatsHelper.fetchArticleList saves),
 * newest first; retry reads the store again.
 */
public class ListenCardCategoryFragment extends ListenFragment {

    public static ListenCardCategoryFragment newInstance(int category, String title) {
        ListenCardCategoryFragment fragment = new ListenCardCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putString("title", title);
        fragment.setArguments(args);
        // The header card at the top of the list, as the other category pages have.
        ListenCardInfo header = new ListenCardInfo();
        header.setTitle(title);
        fragment.setHeaderCard(header);
        return fragment;
    }

    @Override
    public void fetchData(HttpRequest request, String cacheKey) {
        // The cards come from the local store on the calling thread; the request and cache key
        // arguments play no part here.
        List<ListenCardInfo> cards = ListenInfoRepository.getInstance().getCardInfosByCategory(0, category);
        // An empty store shows the error layout with its retry message; the cards are shown either
        // way, even when empty.
        errorLayout.setErrorVisible(cards.isEmpty());
        errorLayout.setErrorMessage("暂无文章，请稍后重试!");
        showCards(cards);
    }
}
