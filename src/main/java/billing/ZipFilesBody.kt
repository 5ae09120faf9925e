/*
 * Writes the listed files into one zip archive at zipFileName, each stored flat under its last
 * path segment and copied through a shared 8 KB buffer.
 */
package billing

import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal fun zipFilesBody(zipFileName: String, files: List<String>) {
    ZipOutputStream(FileOutputStream(zipFileName)).use { zipOut ->
        val buffer = ByteArray(8192)
        files.forEach { filePath ->
            FileInputStream(filePath).use { fis ->
                val zipEntryName = filePath.substring(filePath.lastIndexOf("/") + 1)
                val zipEntry = ZipEntry(zipEntryName)
                zipOut.putNextEntry(zipEntry)

                var length: Int
                while (fis.read(buffer).also { length = it } != -1) {
                    zipOut.write(buffer, 0, length)
                }

                zipOut.flush()
                zipOut.closeEntry()
            }
        }
        zipOut.finish()
        zipOut.flush()
        zipOut.close()
    }
}
