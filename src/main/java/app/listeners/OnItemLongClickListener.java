package app.listeners;

/**
 * Long click on a list row, by position.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(int position);
}
