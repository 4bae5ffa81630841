package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements SpinnerAdapterBase {
    /**
     * Stays null until the first registration, so notifying with no observers does nothing.
     */
    private List<DataSetObserver> observers;

    /**
     * Subclasses call this after changing their data, so that each registered observer gets
     * onChanged.
     */
    public void notifyDataSetChanged() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

    public void notifyDataSetInvalidated() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onInvalidated();
            }
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        // Duplicates are allowed: an observer registered twice gets each event twice, and one
        // unregister removes only one entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public View createView(View view, ViewGroup viewGroup) {
        // The default returns no view; subclasses that need one override this.
        return null;
    }
}
