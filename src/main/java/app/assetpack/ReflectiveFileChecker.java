package app.assetpack;

import java.io.File;

/**
 * A FileChecker that resolves a path from the object's class and the two files
 * and checks that the resolved path exists.
 */
final class ReflectiveFileChecker implements FileChecker {

    @Override
    public boolean checkFile(Object archiveObject, File sourceFile, File destinationFile) {
        // A null archiveObject throws NullPointerException at getClass(). A null returned path
        // makes the File constructor throw NullPointerException.
        String extractedPath = (String) ReflectionUtil.invokeMethod(
                archiveObject.getClass(),
                File.class, sourceFile,
                File.class, destinationFile
        );

        // Return true if the resulting extracted path exists.
        return new File(extractedPath).exists();
    }
}
