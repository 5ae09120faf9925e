package headphones.db;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts names ending in .hpf, so renamed .hpf.error files are skipped by loadHeadphones.
 */
final class HpfFileFilter
implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.getName().endsWith(".hpf");
    }
}
