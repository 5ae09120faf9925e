/*
 * Checks the backup store that HeadphoneDbManager keeps in dataDir: export when only the default
 * headphone exists, reading backups when one file does not decrypt, and deleting one backup by its
 * version. Each test starts from Harness.freshProcess. The backup helper writes encrypted .hpfdb
 * files directly, so reading and deleting can be tested without export.
 */
package headphones.db;

import com.google.gson.GsonBuilder;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.items.HeadphonesDB;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.solleria.headphonetools.Harness;
import crypto.FileCrypto;
import requests.BackupRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the backup store that the settings page's export/import/delete rest on. */
@RunWith(RobolectricTestRunner.class)
public class HeadphoneDbManagerTest {
    @Before
    public void freshStore() {
        Harness.freshProcess();
    }

    /** Writes an encrypted backup as export does, named after its version. */
    private static File backup(String version) throws Exception {
        // The version is both the file name and the download URL; the Gson setup serializes only
        // fields marked @Expose.
        HeadphonesDB db = new HeadphonesDB();
        db.version = version;
        db.downloadUrl = version;
        db.headphones = new ArrayList<>();
        File file = new File(HeadphoneDbManager.dataDir, version + ".hpfdb");
        FileCrypto.writeFile(file, FileCrypto.encrypt(RuntimeEnvironment.getApplication(),
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(db), FileCrypto.KeyType.DEFAULT));
        return file;
    }

    @Test
    public void exportWithOnlyTheDefaultHeadphoneWritesNothing() {
        Headphone only = new Headphone();
        // A single headphone with the id default is the whole list, so export reports ERROR first
        // and leaves no .hpfdb file.
        only.id = "default";
        HeadphonesEqualizer.headphones.add(only);
        final List<HeadphoneDbManager.Result> results = new ArrayList<>();
        HeadphoneDbManager.exportDatabase(results::add);
        assertEquals(HeadphoneDbManager.Result.ERROR, results.get(0));
        assertEquals(0, HeadphoneDbManager.dataDir.listFiles((d, n) -> n.endsWith(".hpfdb")).length);
    }

    @Test
    public void readBackupsSkipsAFileThatDoesNotDecrypt() throws Exception {
        backup("01-02-2024_10_00_00abcde");
        // Three bytes that do not decrypt: readBackups still returns true and lists only the good
        // backup.
        FileCrypto.writeFile(new File(HeadphoneDbManager.dataDir, "broken.hpfdb"), new byte[]{1, 2, 3});
        assertTrue(HeadphoneDbManager.readBackups(null));
        assertEquals(1, HeadphoneDbManager.backups.size());
        assertEquals("01-02-2024_10_00_00abcde", HeadphoneDbManager.backups.get(0).version);
    }

    @Test
    public void deleteBackupRemovesOnlyTheFileOfThatVersion() throws Exception {
        File kept = backup("01-02-2024_10_00_00aaaaa");
        File gone = backup("01-02-2024_11_00_00bbbbb");
        HeadphoneDbManager.readBackups(null);
        // readBackups gives no order that this test relies on, so the target is picked by its
        // version.
        HeadphonesDB target = HeadphoneDbManager.backups.get(0).version.equals("01-02-2024_11_00_00bbbbb")
                ? HeadphoneDbManager.backups.get(0) : HeadphoneDbManager.backups.get(1);
        // runInBackground is called directly on the test thread, so the delete is done when it
        // returns.
        new HeadphoneDbManager.DatabaseTask().runInBackground(new BackupRequest[]{
                new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.DELETE_BACKUP_DB, target)});
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        // The deleted entry leaves the in-memory list as well as the folder.
        assertEquals(1, HeadphoneDbManager.backups.size());
        assertArrayEquals(new File[]{kept}, HeadphoneDbManager.dataDir.listFiles((d, n) -> n.endsWith(".hpfdb")));
    }
}
