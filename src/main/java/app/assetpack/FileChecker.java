/*
 * Contract returning whether a given object passes a check against two directories.
 */
package app.assetpack;

import java.io.File;

public interface FileChecker {
    boolean checkFile(Object objectToCheck, File filesDir, File machZeroDir);
}
