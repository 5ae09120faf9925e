/*
 * Contract for installing a dex file into a class loader and injecting a set of paths.
 */
package app.assetpack;

import java.io.File;
import java.util.HashSet;

public interface SecondaryDexInstaller {
    boolean install(ClassLoader classLoader, File dexFile, File optimizedDir, boolean isNative);

    void injectPaths(ClassLoader classLoader, HashSet paths);
}
