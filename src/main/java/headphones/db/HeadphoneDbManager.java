/*
 * Keeps the shared list HeadphonesEqualizer.headphones in step with encrypted JSON files: one .hpf
 * file per headphone in the internal db directory, and .hpfdb backups of whole databases in the
 * external data directory. getInstance must run first, because it sets dataDir, dbDir and
 * appContext, which every file operation uses. Work is requested through enqueueTask, which
 * appends a BackupRequest to a shared queue and, when nothing is busy, starts a DatabaseTask; each
 * finished task starts the next queued request, and after the last request an INIT_DB reload runs
 * before listeners get onQueueFinished. The file methods hold the class lock, so they never
 * overlap.
 */
package headphones.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.items.HeadphonesDB;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import crypto.FileCrypto;
import requests.BackupRequest;
import tasks.BackgroundTask;
import app.music.DeviceUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class HeadphoneDbManager {
    /**
     * Shared by all callers; DatabaseTask reports start, progress, completion and queue end
     * through it.
     */
    private static final ListenerList listeners;
    /**
     * External directory holding .hpfdb backups and log.hpdbg; set once by the first getInstance
     * call.
     */
    public static File dataDir;
    private static HeadphoneDbManager instance;
    /**
     * Snapshot of the .hpf files seen by the last loadHeadphones; deleteHeadphones looks files up
     * only here, so a load must have run first.
     */
    private static File[] dbFiles;
    /**
     * Pending requests in arrival order; the request being run stays at index 0 until
     * runInBackground removes it after its work.
     */
    private static final ArrayList<BackupRequest> queue;
    private static Context appContext;
    /**
     * Rebuilt by readBackups with the decoded backups; DELETE_BACKUP_DB removes entries from it.
     */
    public static ArrayList<HeadphonesDB> backups;
    /**
     * True from enqueueTask or runInBackground until afterRun finds nothing left to run; while it
     * is true, enqueueTask only appends to the queue.
     */
    public static boolean busy;
    /**
     * Internal files/db directory, created if absent, holding one .hpf file per headphone.
     */
    private static File dbDir;

    /**
     * Background task that runs the BackupRequests it was started with, one after another, then
     * chains to the next queued request in afterRun.
     */
    public static final class DatabaseTask extends BackgroundTask {
        /**
         * Type of the request run last; static, so afterRun reads the value left by
         * runInBackground, and a later task instance sees it too.
         */
        private static TaskType currentTask;

        @Override
        public final void onProgress(Object[] objArr) {
            // Forwards each published request to the listeners as a progress event.
            for (BackupRequest backupRequest : (BackupRequest[]) objArr) {
                HeadphoneDbManager.listeners.onTaskProgress(backupRequest);
            }
        }

        @Override
        public final Object runInBackground(Object[] objArr) {
            BackupRequest[] backupRequestArr = (BackupRequest[]) objArr;
            // Set here as well as in enqueueTask, because afterRun starts follow-up tasks without
            // going through enqueueTask.
            HeadphoneDbManager.busy = true;
            for (BackupRequest backupRequest : backupRequestArr) {
                // A null request or a null type ends the whole array, not only this entry.
                if (backupRequest == null) {
                    break;
                }
                if (backupRequest.type == null) {
                    break;
                }
                currentTask = backupRequest.type;
                // Progress is published before the work, so listeners learn which request is
                // starting.
                publishProgress(new BackupRequest[]{backupRequest});
                Boolean readBackups;
                switch (backupRequest.type) {
                    case INIT_DB:
                        HeadphoneDbManager.loadHeadphones(new InitDbCallback());
                        break;
                    case UPDATE_HP:
                        HeadphoneDbManager.writeHeadphones(new UpdateHeadphoneCallback(), backupRequest.headphones);
                        break;
                    case ADD_HP:
                        HeadphoneDbManager.saveHeadphones(new AddHeadphoneCallback(), backupRequest.headphones);
                        break;
                    case REMOVE_HP:
                        HeadphoneDbManager.deleteHeadphones(new RemoveHeadphoneCallback(), backupRequest.headphones);
                        break;
                    case EXPORT_DB:
                        HeadphoneDbManager.exportDatabase(new ExportDbCallback());
                        break;
                    case IMPORT_DB:
                        HeadphoneDbManager.importDatabase(backupRequest.database, backupRequest.mode, new ImportDbCallback());
                        break;
                    case READ_BACKUP_DBS:
                        readBackups = HeadphoneDbManager.readBackups(new ReadBackupsCallback());
                        synchronized (readBackups) {
                        }
                        break;
                    case DELETE_BACKUP_DB:
                        // Finds the backup file by turning spaces in the stored version into
                        // underscores and comparing the result with the file name minus .hpfdb;
                        // for example version "a b" matches file a_b.hpfdb.
                        HeadphonesDB headphonesDB = backupRequest.database;
                        synchronized (HeadphoneDbManager.class) {
                            HpfdbFileFilter fileFilter = new HpfdbFileFilter();
                            File[] fileArr = HeadphoneDbManager.dataDir.listFiles(fileFilter);
                            if (fileArr != null) {
                                for (File file3 : fileArr) {
                                    String replaceAll = file3.getName().replaceAll(".hpfdb", "");
                                    try {
                                        if (headphonesDB.version.replaceAll(" ", "_").equals(replaceAll)) {
                                            // backups.remove matches by equals; a failure on one
                                            // file is printed and the loop moves on to the next
                                            // file.
                                            HeadphoneDbManager.backups.remove(headphonesDB);
                                            file3.getCanonicalFile().delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case DELETE_ALLBACKUPS:
                        // Deletes every .hpfdb file in dataDir, printing and skipping any that
                        // fail.
                        synchronized (HeadphoneDbManager.class) {
                            File[] fileArr2 = HeadphoneDbManager.dataDir.listFiles(new BackupFileFilter());
                            int length3 = fileArr2.length;
                            for (int i2 = 0; i2 < length3; i2++) {
                                File file4 = fileArr2[i2];
                                try {
                                    file4.getCanonicalFile().delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case UPDATE_DB:
                        HeadphoneDbManager.saveAllHeadphones(new UpdateDbCallback());
                        break;
                    default:
                        break;
                }
                // Removing only after the work keeps the request at the head while it runs, so
                // afterRun's queue.get(0) then yields the next one.
                HeadphoneDbManager.queue.remove(backupRequest);
            }
            return null;
        }

        @Override
        public final void afterRun(Object obj) {
            // Runs the next queued request; once the queue is empty the database is reloaded
            if (HeadphoneDbManager.queue.size() == 0) {
                // Not reloading after INIT_DB itself stops the chain from looping. For example, a
                // single ADD_HP runs, is removed, and the queue is empty: listeners get
                // onTaskCompleted(ADD_HP) and an INIT_DB task starts outside the queue; after it,
                // busy is cleared and onQueueFinished(INIT_DB) is sent. While requests remain, no
                // onTaskCompleted is sent for the task just run.
                if (currentTask != TaskType.INIT_DB) {
                    HeadphoneDbManager.listeners.onTaskCompleted(currentTask);
                    new DatabaseTask().start(new BackupRequest[]{new BackupRequest(TaskType.INIT_DB)});
                    return;
                }
            } else {
                try {
                    // Starts a new task for the head of the queue; busy stays true across the
                    // chain.
                    new DatabaseTask().start(new BackupRequest[]{HeadphoneDbManager.queue.get(0)});
                    return;
                } catch (IndexOutOfBoundsException unused) {
                    if (currentTask != TaskType.INIT_DB) {
                        HeadphoneDbManager.listeners.onTaskCompleted(currentTask);
                        new DatabaseTask().start(new BackupRequest[]{new BackupRequest(TaskType.INIT_DB)});
                        return;
                    }
                }
            }
            // Reached only when the last task was INIT_DB and the queue is empty, which ends the
            // chain.
            HeadphoneDbManager.busy = false;
            HeadphoneDbManager.listeners.onQueueFinished(currentTask);
        }

        @Override
        public final void beforeRun() {
            HeadphoneDbManager.listeners.onTaskStarting();
        }

        @Override
        protected final void onCancelled(Object obj) {
            super.onCancelled((Void) obj);
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
        }

        public enum TaskType {
            INIT_DB,
            ADD_HP,
            UPDATE_HP,
            REMOVE_HP,
            EXPORT_DB,
            IMPORT_DB,
            READ_BACKUP_DBS,
            DELETE_BACKUP_DB,
            DELETE_ALLBACKUPS,
            UPDATE_DB
        }
    }

    /**
     * Receives an operation's outcome; this class passes only ERROR and SUCCESS, and several
     * methods report only failures.
     */
    public interface ResultCallback {
        void onResult(Result result);
    }

    /**
     * Events from DatabaseTask: onTaskStarting from beforeRun, onTaskProgress for each request,
     * onTaskCompleted for the last request of a queue, and onQueueFinished when the chain stops.
     */
    public interface TaskListener {
        void onTaskCompleted(DatabaseTask.TaskType taskType);

        void onQueueFinished(DatabaseTask.TaskType taskType);

        void onTaskStarting();

        void onTaskProgress(BackupRequest backupRequest);
    }

    public enum Result {
        SUCCESS,
        ERROR,
        FAIL
    }

    private HeadphoneDbManager() {
    }

    static {
        instance = null;
        listeners = new ListenerList();
        queue = new ArrayList<>();
    }

    /**
     * Skips a listener already present by equals; adding a DialogListener first drops earlier ones
     * through ListenerList.add.
     */
    public static void addListener(TaskListener taskListener) {
        if (!listeners.contains(taskListener)) {
            listeners.add(taskListener);
        }
    }

    /**
     * Writes every non-default headphone as one encrypted JSON backup in dataDir, reporting
     * SUCCESS or ERROR to the callback.
     */
    public static synchronized void exportDatabase(ResultCallback resultCallback) {
        synchronized (HeadphoneDbManager.class) {
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            HeadphonesDB headphonesDB = new HeadphonesDB();
            headphonesDB.headphones = new ArrayList();
            // With exactly one headphone listed, ERROR is reported and nothing is written; an
            // empty list still writes a backup with no headphones.
            if (HeadphonesEqualizer.headphones.size() == 1) {
                resultCallback.onResult(Result.ERROR);
                return;
            }
            for (Headphone headphone : (ArrayList<Headphone>) HeadphonesEqualizer.headphones) {
                // Entries with id default are left out of the backup.
                if (!headphone.id.equals("default")) {
                    headphonesDB.headphones.add(headphone);
                }
            }
            Calendar instance = Calendar.getInstance();
            // The timestamp is stored in downloadUrl, and version appends a random id to it, so
            // two exports made in the same second still get different names.
            headphonesDB.downloadUrl = new SimpleDateFormat("dd-MM-yyyy hh_mm_ss").format(instance.getTime());
            headphonesDB.version = headphonesDB.downloadUrl + new DeviceUtils.RandomIdGenerator().nextId();
            // Every character other than a letter, digit, dot or hyphen becomes an underscore, so
            // the space in the timestamp turns into _ in the file name.
            File file = new File(dataDir, headphonesDB.version.replaceAll("[^a-zA-Z0-9.-]", "_") + ".hpfdb");
            try {
                GsonBuilder gson = new GsonBuilder();
                // Only fields marked with @Expose are serialized; readBackups parses with the same
                // setting.
                gson.excludeFieldsWithoutExposeAnnotation();
                FileCrypto.writeFile(file, FileCrypto.encrypt(appContext, gson.create().toJson(headphonesDB), FileCrypto.KeyType.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                resultCallback.onResult(Result.ERROR);
                return;
            }
            resultCallback.onResult(Result.SUCCESS);
        }
    }

    /**
     * Lazy singleton without locking; the first caller's context fixes dataDir, dbDir and
     * appContext for every later call.
     */
    public static HeadphoneDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadphoneDbManager();
            dataDir = new File(context.getExternalFilesDir("HeadphonesEqualizer").toString());
            context.getFilesDir();
            dbDir = new File(context.getFilesDir(), "/db");
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }
            // Keeps the application context, not the caller's, for the encryption calls.
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Mode 0 replaces the current headphones with the backup's; mode 1 adds the backup's
     * headphones to the current ones; any other mode does nothing. saveHeadphones gives
     * non-default headphones fresh ids, so mode 1 never overwrites an existing file.
     */
    public static synchronized void importDatabase(final HeadphonesDB headphonesDB, int i, final ResultCallback resultCallback) {
        synchronized (HeadphoneDbManager.class) {
            if (i == 0) {
                // Deletes the files of all current headphones; deleteHeadphones skips the default
                // entry and removes each deleted headphone from the shared list.
                deleteHeadphones(new ResultCallback() {
                    @Override
                    public final void onResult(Result result) {
                    }
                }, (Headphone[]) HeadphonesEqualizer.headphones.toArray(new Headphone[HeadphonesEqualizer.headphones.size()]));
                // Waits briefly when other than a single entry is left before the imported
                // headphones are saved.
                if (HeadphonesEqualizer.headphones.size() != 1) {
                    DeviceUtils.waitForTimer(30L);
                }
                for (Headphone headphone : (ArrayList<Headphone>) headphonesDB.headphones) {
                    try {
                        // The wrapper turns any reported result into ERROR for the caller;
                        // saveHeadphones reports only failures, so a successful import sends
                        // nothing.
                        saveHeadphones(new ResultCallback() {
                            @Override
                            public final void onResult(Result result) {
                                resultCallback.onResult(Result.ERROR);
                            }
                        }, headphone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (i == 1) {
                // Mode 1 saves without deleting anything first.
                for (Headphone headphone2 : (ArrayList<Headphone>) headphonesDB.headphones) {
                    try {
                        saveHeadphones(new ResultCallback() {
                            @Override
                            public final void onResult(Result result) {
                                resultCallback.onResult(Result.ERROR);
                            }
                        }, headphone2);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads every .hpf file in dbDir into the shared list, skipping ids already present, then
     * links each equalization back to its headphone and runs migrateLegacyData.
     */
    static void loadHeadphones(ResultCallback resultCallback) {
        synchronized (HeadphoneDbManager.class) {
            FileFilter hpfFileFilter = new HpfFileFilter();
            // Stored so later deleteHeadphones calls can find files by id.
            dbFiles = dbDir.listFiles(hpfFileFilter);
            for (File file : dbFiles) {
                try {
                    Headphone fromJson = new Headphone().fromJson(FileCrypto.decrypt(appContext, FileCrypto.readFile(file), FileCrypto.KeyType.DEFAULT));
                    // Used as a found flag: it becomes non-null once a listed headphone has the
                    // same id as the file.
                    Object obj = null;
                    ArrayList arrayList = new ArrayList();
                    Iterator it = HeadphonesEqualizer.headphones.iterator();
                    while (it.hasNext()) {
                        Headphone headphone = (Headphone) it.next();
                        try {
                            if (headphone.id.equals(fromJson.id)) {
                                obj = 1;
                            }
                        } catch (NullPointerException unused) {
                            // A listed headphone with a null id throws here and is collected, so
                            // it can be removed once iteration ends.
                            arrayList.add(headphone);
                        }
                    }
                    // Removal happens in a second pass so the shared list is not changed while
                    // being iterated.
                    it = arrayList.iterator();
                    while (it.hasNext()) {
                        Headphone headphone2 = (Headphone) it.next();
                        try {
                            HeadphonesEqualizer.headphones.remove(headphone2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (obj == null) {
                        // The default headphone goes to index 0, keeping it first in the list.
                        if (fromJson.id.equals("default")) {
                            HeadphonesEqualizer.headphones.add(0, fromJson);
                        } else {
                            // Files written by another data version are rewritten
                            if (fromJson.version != HeadphonesEqualizer.headphoneVersion) {
                                obj = 1;
                            }
                            if (obj != null) {
                                // Deleting and then saving gives fromJson a new id, a new file and
                                // the current version; its id changes in place before the object
                                // is added to the list.
                                deleteHeadphones(null, fromJson);
                                saveHeadphones(null, fromJson);
                            }
                            HeadphonesEqualizer.headphones.add(fromJson);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        // A file that fails to read or decode is renamed to name.hpf.error;
                        // HpfFileFilter no longer matches that name, so later loads skip it.
                        File file2 = new File(file.getParentFile(), file.getName() + ".error");
                        file.getCanonicalFile().renameTo(file2);
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    } catch (NullPointerException ignored) {
                    }
                    try {
                        // The log line carries the exception message and the failing file's name.
                        writeLog(new StringBuilder(String.valueOf(e2.getMessage())).append(" error refreshing file: ").append(file.getName()).toString());
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
            // Sets back-references from the profile equalization and from every equalization to
            // the owning headphone, for all entries in the list, including ones present before
            // this load.
            for (Headphone fromJson2 : (ArrayList<Headphone>) HeadphonesEqualizer.headphones) {
                if (fromJson2.profileEqualization != null) {
                    fromJson2.profileEqualization.headphone = fromJson2;
                }
                Iterator it2 = fromJson2.equalizations.iterator();
                while (it2.hasNext()) {
                    ((Equalization) it2.next()).headphone = fromJson2;
                }
            }
            migrateLegacyData(appContext);
        }
    }

    /**
     * When the installed version code is 38 or higher, converts every headphone to percentage
     * levels and rewrites all files.
     */
    private static void migrateLegacyData(Context context) {
        PackageInfo packageInfo;
        Integer valueOf;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException unused) {
            packageInfo = null;
        }
        valueOf = Integer.valueOf(Integer.parseInt(new StringBuilder("").append(packageInfo == null ? "(null)" : (Object) Integer.valueOf(packageInfo.versionCode)).toString().trim()));
        // From version code 38 on, levels are stored as percentages
        if (valueOf.intValue() >= 38) {
            // This runs on every loadHeadphones call, so the conversion and the full rewrite
            // repeat after each queue.
            Iterator it = HeadphonesEqualizer.headphones.iterator();
            while (it.hasNext()) {
                ((Headphone) it.next()).migrateToPercentualLevels(false);
            }
            saveAllHeadphones(null);
        }
    }

    /**
     * Returns the size in whole KB, rounded down; for a directory each child is rounded down
     * before summing, so three 700-byte files give 0 + 0 + 0 = 0 instead of 2.
     */
    private static synchronized long getFileSizeKb(File file) {
        long length;
        synchronized (HeadphoneDbManager.class) {
            length = 0;
            if (file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    length += getFileSizeKb(file2);
                }
            } else {
                length = file.length();
            }
            length /= 1024;
        }
        return length;
    }

    /**
     * Drops every DialogListener and every null entry from the listeners.
     */
    public static void pruneListeners() {
        listeners.removeDialogListeners();
    }

    /**
     * For each non-default headphone, finds its file in dbFiles by id, removes the headphone from
     * the shared list and deletes the file.
     */
    public static synchronized void deleteHeadphones(ResultCallback resultCallback, Headphone... headphoneArr) {
        synchronized (HeadphoneDbManager.class) {
            for (Headphone headphone : headphoneArr) {
                if (!headphone.id.equals("default")) {
                    for (File file : dbFiles) {
                        // The file name with the .hpf pattern stripped is compared with the id;
                        // for example abc.hpf yields abc.
                        if (headphone.id.equals(file.getName().replaceAll(".hpf", ""))) {
                            HeadphonesEqualizer.headphones.remove(headphone);
                            try {
                                file.getCanonicalFile().delete();
                                // A successful delete ends the search for this headphone; on
                                // IOException, ERROR is reported and the search goes on.
                                break;
                            } catch (IOException e) {
                                if (resultCallback != null) {
                                    resultCallback.onResult(Result.ERROR);
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public static void removeListener(TaskListener taskListener) {
        listeners.remove(taskListener);
    }

    /**
     * Rebuilds backups from every .hpfdb file in dataDir, skipping files that fail to decrypt or
     * parse; returns true whenever it completes.
     */
    public static synchronized Boolean readBackups(ResultCallback resultCallback) {
        Boolean bool;
        synchronized (HeadphoneDbManager.class) {
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            File[] listFiles = dataDir.listFiles(new FileFilter() {
                @Override
                public final boolean accept(File file) {
                    return file.getName().endsWith(".hpfdb");
                }
            });
            // A new list each call, so backups read earlier are dropped.
            backups = new ArrayList<>();
            for (File file : listFiles) {
                try {
                    new HeadphonesDB();
                    String json = FileCrypto.decrypt(appContext, FileCrypto.readFile(file), FileCrypto.KeyType.DEFAULT);
                    GsonBuilder gson = new GsonBuilder();
                    gson.excludeFieldsWithoutExposeAnnotation();
                    backups.add((HeadphonesDB) gson.create().fromJson(json, HeadphonesDB.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bool = Boolean.valueOf(true);
        }
        return bool;
    }

    /**
     * Rewrites every headphone's file under its current id.
     */
    private static synchronized void saveAllHeadphones(ResultCallback resultCallback) {
        synchronized (HeadphoneDbManager.class) {
            writeHeadphones(resultCallback, (Headphone[]) HeadphonesEqualizer.headphones.toArray(new Headphone[HeadphonesEqualizer.headphones.size()]));
        }
    }

    /**
     * Writes each headphone as a new encrypted file, giving non-default headphones a fresh id made
     * of a timestamp plus a random id and stamping the current data version.
     */
    private static synchronized void saveHeadphones(ResultCallback resultCallback, Headphone... headphoneArr) {
        synchronized (HeadphoneDbManager.class) {
            for (Headphone headphone : headphoneArr) {
                try {
                    Calendar instance = Calendar.getInstance();
                    String format = new SimpleDateFormat("ddMMyyyyhhmmss").format(instance.getTime());
                    // A null id also gets a new id; the default entry keeps the id default and
                    // overwrites default.hpf.
                    if (headphone.id == null || !headphone.id.equals("default")) {
                        headphone.id = format + new DeviceUtils.RandomIdGenerator().nextId();
                    }
                    // The expression equals headphoneVersion; stamping the current version is what
                    // stops loadHeadphones from rewriting this file again.
                    headphone.version = HeadphonesEqualizer.headphoneVersion + 1 - 1;
                    FileCrypto.writeFile(new File(dbDir, headphone.id.replaceAll("[^a-zA-Z0-9.-]", "_") + ".hpf"), FileCrypto.encrypt(appContext, headphone.toJson(), FileCrypto.KeyType.DEFAULT));
                } catch (Exception e) {
                    // Retry once after letting the headphone repair its own data
                    try {
                        headphone.correct();
                        Calendar instance2 = Calendar.getInstance();
                        String format = new SimpleDateFormat("ddMMyyyyhhmmss").format(instance2.getTime());
                        if (headphone.id == null || !headphone.id.equals("default")) {
                            headphone.id = format + new DeviceUtils.RandomIdGenerator().nextId();
                        }
                        headphone.version = HeadphonesEqualizer.headphoneVersion + 1 - 1;
                        FileCrypto.writeFile(new File(dbDir, headphone.id.replaceAll("[^a-zA-Z0-9.-]", "_") + ".hpf"), FileCrypto.encrypt(appContext, headphone.toJson(), FileCrypto.KeyType.DEFAULT));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // ERROR is reported only when both the first try and the retry fail.
                        if (resultCallback != null) {
                            resultCallback.onResult(Result.ERROR);
                        }
                        // The log line uses the first attempt's message together with the
                        // headphone's JSON.
                        writeLog(new StringBuilder(String.valueOf(e.getMessage())).append(" error adding file: ").append(headphone.toJson()).toString());
                    }
                }
            }
        }
    }

    /**
     * Appends one line to log.hpdbg in dataDir, creating the directory and file when missing;
     * every failure is swallowed.
     */
    public static synchronized void writeLog(String str) {
        synchronized (HeadphoneDbManager.class) {
            try {
                File file = new File(dataDir + "/log.hpdbg");
                // A missing file is created and written below without a size check.
                if (!file.exists()) {
                    if (!dataDir.exists()) {
                        dataDir.mkdirs();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (getFileSizeKb(file) > 50) {
                    // Start a new log once the old one exceeds 50 KB
                    file.delete();
                    // After the delete the file is gone, so the recursive call takes the create
                    // branch and recurses at most once.
                    writeLog(str);
                    return;
                }
                try {
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                    bufferedWriter.append(str);
                    bufferedWriter.newLine();
                    bufferedWriter.close();
                } catch (IOException unused) {
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Queues the request and, unless a task is already running, starts one for it. For example,
     * when REMOVE_HP arrives while ADD_HP runs, both sit in the queue; ADD_HP finishes and is
     * removed, and afterRun starts REMOVE_HP.
     */
    public static void enqueueTask(BackupRequest backupRequest) {
        queue.add(backupRequest);
        if (!busy) {
            busy = true;
            new DatabaseTask().start(new BackupRequest[]{backupRequest});
        }
    }

    /**
     * Overwrites each headphone's file under its existing id, unlike saveHeadphones, which assigns
     * a new one; ERROR is reported once for each failed write.
     */
    private static synchronized void writeHeadphones(ResultCallback resultCallback, Headphone... headphoneArr) {
        synchronized (HeadphoneDbManager.class) {
            for (Headphone headphone : headphoneArr) {
                try {
                    FileCrypto.writeFile(new File(dbDir, headphone.id.replaceAll("[^a-zA-Z0-9.-]", "_") + ".hpf"), FileCrypto.encrypt(appContext, headphone.toJson(), FileCrypto.KeyType.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onResult(Result.ERROR);
                    }
                }
                try {
                    // The temporary profile fields are cleared after every write attempt,
                    // including a failed one.
                    headphone.tempProfileEq = null;
                    headphone.tempProfile = null;
                } catch (NullPointerException unused) {
                }
            }
        }
    }
}
