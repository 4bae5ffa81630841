/*
 * Per-view checks of whether the right and left directions are enabled.
 */
package unnamed;

import android.view.View;

public interface ViewPredicates {

    boolean isRightEnabled(View view);

    boolean isLeftEnabled(View view);

}
