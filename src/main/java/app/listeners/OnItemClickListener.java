package app.listeners;

/**
 * Click on a list row, by position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
