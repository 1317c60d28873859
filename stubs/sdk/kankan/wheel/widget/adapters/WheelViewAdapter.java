/*
 * Stand-in for Android-Wheel's WheelViewAdapter (kankan.wheel.widget.adapters), written from the
 * app's adapters: the items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	/** View for a row before the first or after the last item; may be null. */
	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
