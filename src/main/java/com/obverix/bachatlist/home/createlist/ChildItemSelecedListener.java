/*
 * Callback for a click on a child item, telling whether it was a long press.
 */
package com.obverix.bachatlist.home.createlist;

public interface ChildItemSelecedListener {
public void onChildItemClick(boolean isForLongPress);
}
