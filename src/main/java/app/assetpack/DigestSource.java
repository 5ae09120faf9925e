/*
 * Byte source of known length that feeds a chosen range into several message digests.
 */
package app.assetpack;

import java.io.IOException;
import java.security.MessageDigest;

interface DigestSource {
  long length();

  void updateDigests(MessageDigest[] mds, long offset, int length) throws IOException;
}
