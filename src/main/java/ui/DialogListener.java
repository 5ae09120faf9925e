package ui;

import headphones.db.HeadphoneDbManager;

/**
 * Marks a screen's database listener: ListenerList keeps at most one of them and
 * HeadphoneDbManager.pruneListeners drops them.
 */
public interface DialogListener extends HeadphoneDbManager.TaskListener {
}
