/*
 * Plain holder for a card's type id, background resource id, title and subtitle, all set once by
 * the constructor.
 */
package unnamed;

public class CardItem {
    public int typeId;
    public int backgroundResId;
    public String title;
    public String subTitle;

    public CardItem(int typeId, int backgroundResId, String title, String subTitle) {
        this.typeId = typeId;
        this.backgroundResId = backgroundResId;
        this.title = title;
        this.subTitle = subTitle;
    }
}
