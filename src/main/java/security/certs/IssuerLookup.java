package security.certs;

import java.security.cert.X509Certificate;

/**
 * Finds the CA certificate that issued a given certificate, or null.
 */
public interface IssuerLookup {
   X509Certificate findIssuer(X509Certificate cert);
}
