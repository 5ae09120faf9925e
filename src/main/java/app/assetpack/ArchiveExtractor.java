/*
 * Contract for extracting an archive object into a destination directory, with caller-supplied
 * file and error lists.
 */
package app.assetpack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public interface ArchiveExtractor {
  Object[] extract(Object archiveToProcess,
                   ArrayList<File> filesList,
                   File destinationDir,
                   ArrayList<IOException> errorList);
}
