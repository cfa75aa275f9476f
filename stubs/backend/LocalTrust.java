// Stand-in for the app's backend (not the real server): makes this process trust the stand-in
// server's self-signed certificate (stubs/backend/localhost.p12) for HttpsURLConnection (used by
// ServiceRequestTask and by Volley's HurlStack) and for SSLContext.getDefault(). Other
// certificates are still checked by the JVM's default trust manager.
package backend;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class LocalTrust {
    private static boolean installed;

    private LocalTrust() {}

    public static void install() {
        install(BackendServer.DEFAULT_KEYSTORE);
    }

    public static synchronized void install(String keystorePath) {
        if (installed) return;
        try {
            KeyStore ks = BackendServer.loadKeystore(keystorePath);
            X509Certificate mine = (X509Certificate) ks.getCertificate(BackendServer.KEY_ALIAS);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager system = null;
            for (TrustManager t : tmf.getTrustManagers()) if (t instanceof X509TrustManager) system = (X509TrustManager) t;
            final X509TrustManager fallback = system;
            X509TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    fallback.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    if (chain != null && chain.length > 0 && chain[0].equals(mine)) return;
                    fallback.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    X509Certificate[] base = fallback.getAcceptedIssuers();
                    X509Certificate[] all = Arrays.copyOf(base, base.length + 1);
                    all[base.length] = mine;
                    return all;
                }
            };
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[] {tm}, null);
            SSLContext.setDefault(ctx);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) ->
                    "localhost".equalsIgnoreCase(host) || "127.0.0.1".equals(host) || previous.verify(host, session));
            installed = true;
        } catch (Exception e) {
            throw new IllegalStateException("could not trust the backend stand-in certificate", e);
        }
    }
}
