/*
 * Indexes CA certificates by subject name so that a certificate's issuer can be found by name and
 * then confirmed by signature. The constructor groups the given certificates into
 * insertion-ordered sets keyed by subject. findIssuer takes the set whose key equals the
 * certificate's issuer name and tries each candidate's public key in turn. Equality and hashing
 * depend only on that map.
 */
package security.certs;

import runtime.Preconditions;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CaCertificateIndex implements IssuerLookup {
   /**
    * Several certificates may share one subject; the set drops a certificate equal to one already
    * added.
    */
   private final LinkedHashMap<X500Principal, Set<X509Certificate>> certsByIssuer;

   public CaCertificateIndex(X509Certificate... caCerts) {
      Preconditions.checkParameterNotNull(caCerts, "caCerts");
      LinkedHashMap<X500Principal, Set<X509Certificate>> map = new LinkedHashMap<>();
      int count = caCerts.length;
      int index = 0;

      while(index < count) {
         X509Certificate caCert = caCerts[index];
         index++;
         X500Principal subject = caCert.getSubjectX500Principal();
         Preconditions.checkExpressionNotNull(subject, "caCert.subjectX500Principal");
         Set<X509Certificate> certs = map.get(subject);
         if (certs == null) {
            certs = new LinkedHashSet<>();
            map.put(subject, certs);
         }

         certs.add(caCert);
      }

      this.certsByIssuer = map;
   }

   // Returns the CA whose subject is the certificate's issuer and whose key verifies its signature.
   @Override
   public final X509Certificate findIssuer(X509Certificate cert) {
      Preconditions.checkParameterNotNull(cert, "cert");
      X500Principal issuer = cert.getIssuerX500Principal();
      Set<X509Certificate> candidates = this.certsByIssuer.get(issuer);
      // No CA has this issuer name as its subject, so no signature check is attempted.
      if (candidates == null) {
         return null;
      }

      // Candidates are tried in the order they were passed to the constructor, and the first whose
      // key verifies the signature is returned.
      for (X509Certificate candidate : candidates) {
         boolean signedBy;
         try {
            cert.verify(candidate.getPublicKey());
            signedBy = true;
         } catch (Exception e) {
            signedBy = false;
         }

         if (signedBy) {
            return candidate;
         }
      }

      return null;
   }

   @Override
   public final boolean equals(Object obj) {
      boolean result;
      if (obj == this) {
         result = true;
      } else if (obj instanceof CaCertificateIndex && Preconditions.areEqual(((CaCertificateIndex)obj).certsByIssuer, this.certsByIssuer)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.certsByIssuer.hashCode();
   }
}
