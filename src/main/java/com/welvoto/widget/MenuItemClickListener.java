/*
 * Receives each item click ActionSheetDialog forwards, with the ListView's own arguments.
 */
package com.welvoto.widget;

import android.view.View;
import android.widget.AdapterView;

public interface MenuItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
