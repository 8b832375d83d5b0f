package cn.com.lannotro.commons.http.factory;

import java.security.GeneralSecurityException;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustAllStrategy;

/**
 * SSL socket factory that SingletonHttpClient registers for https.
 */
public class HttpSSLSocketFactory {

    private HttpSSLSocketFactory() {
    }

    /**
     * The server's certificate and host name are accepted without being checked.
     */
    public static SSLSocketFactory createSSLSocketFactory() throws GeneralSecurityException {
        return new SSLSocketFactory(TrustAllStrategy.INSTANCE, SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
    }
}
