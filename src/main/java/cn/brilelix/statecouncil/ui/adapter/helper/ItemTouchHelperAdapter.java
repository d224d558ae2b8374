/*
 * Receives item moves between two positions and the dismissal of one position.
 */
package cn.brilelix.statecouncil.ui.adapter.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
