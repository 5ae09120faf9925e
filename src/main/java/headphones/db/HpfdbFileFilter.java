package headphones.db;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts names ending in .hpfdb; DELETE_BACKUP_DB searches dataDir with it.
 */
final class HpfdbFileFilter
implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.getName().endsWith(".hpfdb");
    }
}
