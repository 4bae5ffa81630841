/*
 * Callback for itemCount items changing from position, with a payload.
 */
package unnamed;

public interface ItemChangeListener extends BaseListener {

    void onItemRangeChanged(int position, int itemCount, ChangePayload payload);
}
