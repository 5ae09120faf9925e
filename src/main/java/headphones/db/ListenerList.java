/*
 * List of task listeners that is itself a TaskListener, passing each event on to every non-null
 * entry. Each dispatch loops over a snapshot copy, so listeners added or removed during a callback
 * do not disturb the loop. A ConcurrentModificationException, IndexOutOfBoundsException or
 * NullPointerException thrown by a listener ends that dispatch silently, and the remaining
 * listeners miss the event. Adding a DialogListener through add first removes the existing ones,
 * so add keeps at most one.
 */
package headphones.db;

import requests.BackupRequest;
import ui.DialogListener;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class ListenerList
extends ArrayList<HeadphoneDbManager.TaskListener>
implements HeadphoneDbManager.TaskListener {
    @Override
    public final boolean add(HeadphoneDbManager.TaskListener listener) {
        // Clears earlier dialog listeners and nulls before adding the new one.
        if (listener instanceof DialogListener) {
            this.removeDialogListeners();
        }
        return super.add(listener);
    }

    // Drops null entries and dialog listeners
    public final void removeDialogListeners() {
        // Builds the kept entries in a copy and then replaces the contents, since removing from
        // this list while iterating it would throw ConcurrentModificationException.
        ArrayList<HeadphoneDbManager.TaskListener> arrayList = new ArrayList<>();
        arrayList.addAll(this);
        Iterator<HeadphoneDbManager.TaskListener> iterator = this.iterator();
        while (iterator.hasNext()) {
            HeadphoneDbManager.TaskListener next = iterator.next();
            // Non-null entries that are not dialog listeners are kept; each other occurrence
            // removes one matching element from the copy, so duplicates are all removed.
            if (next != null && !(next instanceof DialogListener)) continue;
            try {
                arrayList.remove(next);
                continue;
            }
            catch (Exception exception) {}
        }
        // Replaces the contents with the filtered copy in one step.
        this.clear();
        this.addAll(arrayList);
    }

    @Override
    public final void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType value) {
        ArrayList<HeadphoneDbManager.TaskListener> arrayList = new ArrayList<>();
        arrayList.addAll(this);
        try {
            // An exception escaping a listener stops the loop, so later listeners miss this
            // completion event.
            for (HeadphoneDbManager.TaskListener it : arrayList) {
                if (it == null) continue;
                it.onTaskCompleted(value);
            }
        }
        catch (ConcurrentModificationException concurrentModificationException) {
        }
        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
        }
        catch (NullPointerException nullPointerException) {
        }
        arrayList.clear();
    }

    @Override
    public final void onTaskProgress(BackupRequest value) {
        ArrayList<HeadphoneDbManager.TaskListener> arrayList = new ArrayList<>();
        arrayList.addAll(this);
        try {
            // Null entries are skipped rather than called.
            for (HeadphoneDbManager.TaskListener it : arrayList) {
                if (it == null) continue;
                it.onTaskProgress(value);
            }
        }
        catch (ConcurrentModificationException concurrentModificationException) {
        }
        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
        }
        catch (NullPointerException npe) {
        }
        arrayList.clear();
    }

    @Override
    public final void onTaskStarting() {
        ArrayList<HeadphoneDbManager.TaskListener> arrayList = new ArrayList<>();
        arrayList.addAll(this);
        try {
            for (HeadphoneDbManager.TaskListener it : arrayList) {
                if (it == null) continue;
                it.onTaskStarting();
            }
        }
        catch (ConcurrentModificationException concurrentModificationException) {
        }
        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
        }
        catch (NullPointerException npe) {
        }
        arrayList.clear();
    }

    @Override
    public final void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType value) {
        ArrayList<HeadphoneDbManager.TaskListener> arrayList = new ArrayList<>();
        arrayList.addAll(this);
        try {
            for (HeadphoneDbManager.TaskListener it : arrayList) {
                // The snapshot here is not cleared afterwards; it is discarded when the method
                // returns.
                if (it == null) continue;
                it.onQueueFinished(value);
            }
        }
        catch (ConcurrentModificationException concurrentModificationException) {
        }
        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
        }
        catch (NullPointerException npe) {
        }
    }
}
