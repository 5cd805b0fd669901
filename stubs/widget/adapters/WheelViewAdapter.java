// Stand-in for the android-wheel library's adapter interface (bundled by com.wwyuchen.whellviewlibrary):
// what widget.WheelView.setViewAdapter takes. A wheel shows getItemsCount() items, each made by getItem.
package widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
