package requests;

import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.items.HeadphonesDB;

import headphones.db.HeadphoneDbManager.DatabaseTask.TaskType;

/**
 * One job for HeadphoneDbManager's queue: the task type and the headphones or backup it works on.
 */
public final class BackupRequest {
    public final TaskType type;
    public Headphone[] headphones = new Headphone[0];
    public Headphone headphone;
    public HeadphonesDB database;
    public int mode;

    public BackupRequest(TaskType type) {
        this.type = type;
    }

    public BackupRequest(TaskType type, Headphone... headphones) {
        this.type = type;
        this.headphones = headphones;
        this.headphone = headphones.length > 0 ? headphones[0] : null;
    }

    public BackupRequest(TaskType type, HeadphonesDB database) {
        this.type = type;
        this.database = database;
    }

    /**
     * mode is read by IMPORT_DB: 0 replaces the current headphones, 1 adds to them.
     */
    public BackupRequest(TaskType type, HeadphonesDB database, int mode) {
        this.type = type;
        this.database = database;
        this.mode = mode;
    }
}
