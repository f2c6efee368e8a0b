/*
 * Callback for a tapped list item, given its view and model.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.view.View;

public interface OnItemClickListener<T> {
	void onItemClick(View view, T model);
}
