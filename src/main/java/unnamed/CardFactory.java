/*
 * Supplies one shared factory, created in a nested holder class, that turns a card item type into
 * a view. Types 1, 2 and 3 all get a ListenCardView, and any other type, including TYPE_NONE and
 * TYPE_CARD_FOUR, gets null.
 */
package unnamed;

import android.content.Context;

import com.leo.kang.cetfour.card.modles.CardInfo;
import com.leo.kang.cetfour.card.view.CardView;
import com.leo.kang.cetfour.card.view.ListenCardView;

import org.json.JSONObject;

public class CardFactory {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_LISTEN = 1;
    public static final int TYPE_CARD_TWO = 2;
    public static final int TYPE_CARD_THREE = 3;
    public static final int TYPE_CARD_FOUR = 4;

    public static CardFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Three of the type constants share one case, so they all produce the same listening card
     * view.
     */
    public CardView createCardView(Context context, int itemType) {
        switch (itemType) {
            case TYPE_LISTEN:
            case TYPE_CARD_TWO:
            case TYPE_CARD_THREE:
                return new ListenCardView(context);
            default:
                return null;
        }
    }

    public CardInfo parseCardInfo(JSONObject jsonObject, int itemType) {

        return null;
    }

    public int getViewTypeCount() {
        return 4;
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, so every getInstance call returns this same
         * object.
         */
        private static CardFactory INSTANCE = new CardFactory();

        private InstanceHolder() {}

        public static CardFactory getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
