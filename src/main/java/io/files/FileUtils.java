/*
 * Reads a whole file as text in the default charset and writes a byte array to a file. On both the
 * failing and the normal path the open stream, together with any error, is handed to m0_2.e.
 */
package io.files;

import com.android.billingclient.api.m0_2;

import runtime.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

import text.CharsetConstants;

public final class FileUtils extends TextFileBase {
   /**
    * Copies the file in 8192-char chunks into a StringWriter until read returns a negative count;
    * a zero-length read appends nothing and loops again. Any throwable, including a checked
    * IOException from opening the file, leaves through rethrow unchanged, so the method declares
    * no checked exceptions.
    */
   public static String readText(File file) {
      try {
         Reader reader = new InputStreamReader(new FileInputStream(file), CharsetConstants.DEFAULT);

         String text;
         try {
            StringWriter buffer = new StringWriter();
            char[] chunk = new char[8192];

            while(true) {
               int read = reader.read(chunk);
               if (read < 0) {
                  text = buffer.toString();
                  Preconditions.checkExpressionNotNull(text, "buffer.toString()");
                  break;
               }

               buffer.write(chunk, 0, read);
            }
         } catch (Throwable error) {
            try {
               // Rethrowing inside try makes the finally block pass this same error to m0_2.e
               // before it propagates.
               throw error;
            } finally {
               m0_2.e(reader, error);
            }
         }

         m0_2.e(reader, null);
         return text;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Unlike readText, this method declares IOException rather than passing it through rethrow.
    */
   public static void writeBytes(File file, byte[] bytes) throws IOException {
      FileOutputStream stream = new FileOutputStream(file);

      try {
         stream.write(bytes);
      } catch (Throwable error) {
         try {
            throw error;
         } finally {
            m0_2.e(stream, error);
         }
      }

      m0_2.e(stream, null);
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
