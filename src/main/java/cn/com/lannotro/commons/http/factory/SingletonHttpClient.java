/*
 * Builds Apache HttpClient 4.x clients that share one setup: HTTP/1.1, UTF-8 content charset, no
 * expect-continue, optional connect and read timeouts, and plain http on 80 plus https on 443.
 * getHttpClientInstance picks the path. The shared branch builds one client over a pooling
 * connection manager and keeps it in a static field for later callers. The other branch builds a
 * fresh client over a single-connection manager on each call. Both paths take their parameters
 * from getHttpParams and their schemes from getSchemeRegistry.
 */
package cn.com.lannotro.commons.http.factory;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;

public class SingletonHttpClient {
    /**
     * Shared client, created on the first singleton request and returned unchanged after that;
     * read and written only under the class lock.
     */
    private static HttpClient client = null;

    private SingletonHttpClient() {
    }

    public static HttpClient getHttpClientInstance(int maxConnectionPerRouter, int totalMaxConnection, int connectTimeout,
            int socketTimeout, boolean isSingleton) {
        if (isSingleton) {
            return getSingletonConnection(maxConnectionPerRouter, totalMaxConnection, connectTimeout, socketTimeout);
        } else {
            return getHttpClient(connectTimeout, socketTimeout);
        }
    }

    /**
     * The null check and the construction both run under the class lock, so concurrent first calls
     * still create a single client. Every later call returns that client and its arguments have no
     * effect: a first call with connectTimeout 3000 and a second with 5000 both yield a client
     * with a 3000 ms connect timeout.
     */
    private static HttpClient getSingletonConnection(int maxConnectionPerRouter, int totalMaxConnection, int connectTimeout,
            int socketTimeout) {

        synchronized (SingletonHttpClient.class) {

            if (null == client) {
                synchronized (SingletonHttpClient.class) {
                    BasicHttpParams httpParams = getHttpParams(connectTimeout, socketTimeout);
                    SchemeRegistry schemeRegistry = getSchemeRegistry();
                    PoolingClientConnectionManager ccm = new PoolingClientConnectionManager(schemeRegistry);
                    // Non-positive limits leave the pool manager's own defaults in place.
                    if (maxConnectionPerRouter > 0) {
                        ccm.setDefaultMaxPerRoute(maxConnectionPerRouter);
                    }
                    if (totalMaxConnection > 0) {
                        ccm.setMaxTotal(totalMaxConnection);
                    }

                    client = new DefaultHttpClient(ccm, httpParams);
                }
            }
            return client;
        }
    }

    /**
     * Each call returns a new client whose connection manager keeps one connection at a time, so
     * it suits use by one thread.
     */
    private static HttpClient getHttpClient(int connectTimeout, int socketTimeout) {

        BasicHttpParams httpParams = getHttpParams(connectTimeout, socketTimeout);
        SchemeRegistry schemeRegistry = getSchemeRegistry();
        BasicClientConnectionManager basicClientConnectionManager = new BasicClientConnectionManager(schemeRegistry);
        return new DefaultHttpClient(basicClientConnectionManager, httpParams);

    }

    private static BasicHttpParams getHttpParams(int connectTimeout, int socketTimeout) {
        BasicHttpParams httpParams = new BasicHttpParams();

        HttpProtocolParams.setUseExpectContinue(httpParams, false);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

        // Both timeouts are in milliseconds; zero or a negative value leaves the parameter unset,
        // so the library default applies.
        if (connectTimeout > 0) {
            httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
        }
        if (socketTimeout > 0) {
            httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
        }
        return httpParams;
    }

    private static SchemeRegistry getSchemeRegistry() {
        SSLSocketFactory sf = null;
        try {

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            sf = HttpSSLSocketFactory.createSSLSocketFactory();

        } catch (Exception e) {
            sf = SSLSocketFactory.getSocketFactory();
        }

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sf, 443));
        return schemeRegistry;
    }

}
