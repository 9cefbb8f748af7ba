/*
 * Replacement for the ArtemisHttpUtil of artemis-http-client (not served in the form the program calls):
 * POSTs a body to an Artemis gateway and returns the answer's body. It accepts any certificate, such as
 * the self-signed one of the ISC stand-in on this machine, and sends the app key as x-ca-key.
 */
package com.hikvision.artemis.sdk;

import com.hikvision.artemis.sdk.config.ArtemisConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ArtemisHttpUtil {

    private static final SSLSocketFactory TRUST_ALL = trustAll();

    /**
     * @param path one entry: the scheme ("https://") and the path on the gateway
     */
    public static String doPostStringArtemis(ArtemisConfig config, Map<String, String> path, String body,
            Map<String, String> querys, String accept, String contentType, Map<String, String> header)
            throws IOException {
        Map.Entry<String, String> target = path.entrySet().iterator().next();
        StringBuilder url = new StringBuilder(target.getKey() + config.getHost() + target.getValue());
        if (querys != null) {
            querys.forEach((k, v) -> url.append(url.indexOf("?") < 0 ? '?' : '&').append(k).append('=')
                    .append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        if (conn instanceof HttpsURLConnection https) {
            https.setSSLSocketFactory(TRUST_ALL);
            https.setHostnameVerifier((host, session) -> true);
        }
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Accept", accept == null ? "*/*" : accept);
        conn.setRequestProperty("Content-Type", contentType);
        // Only the app key is sent and the app secret is never used in this stub, whereas
        // artemis-http-client signs each request with an HMAC of the app secret in an
        // x-ca-signature header.
        conn.setRequestProperty("x-ca-key", config.getAppKey());
        if (header != null) {
            header.forEach(conn::setRequestProperty);
        }
        try (OutputStream out = conn.getOutputStream()) {
            if (body != null) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static SSLSocketFactory trustAll() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
