// Stand-in for the SDK core's HTTP client (the real SDK core can't be had here). Real HTTP over
// HttpURLConnection. When the system property "vendor.server" is set (e.g. http://127.0.0.1:PORT),
// every URL's scheme, host and port are replaced by it; path and query are kept.
package com.brilavan.core.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpClient {
    /** Code of an {@link HttpResponse} when the request failed without any HTTP status (any exception). */
    public static final int CODE_FAILED = -1;

    private static final int TIMEOUT_MS = 10_000;

    /** Called once with the response (never null; code {@link #CODE_FAILED} on failure). */
    public interface HttpCallback {
        void onRequestFinish(HttpResponse response);
    }

    /** Synchronous GET. */
    public HttpResponse get(String url) {
        return request("GET", url, null);
    }

    /** Synchronous form POST (application/x-www-form-urlencoded, UTF-8, URL-encoded). */
    public HttpResponse postForm(String url, Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(e.getKey()), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return request("POST", url, form.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Form POST on a new thread; the callback runs on that thread. */
    public void postFormAsync(final String url, final Map<String, String> params, final HttpCallback callback) {
        Thread thread = new Thread(() -> {
            HttpResponse response = postForm(url, params);
            if (callback != null) {
                callback.onRequestFinish(response);
            }
        }, "HttpClient-postFormAsync");
        thread.setDaemon(true);
        thread.start();
    }

    /** Applies the "vendor.server" override: scheme, host and port replaced, path and query kept. */
    static String rewrite(String url) throws IOException {
        String server = System.getProperty("vendor.server");
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        URL original = new URL(url);
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String path = original.getFile(); // raw path + "?" + raw query
        if (path.isEmpty()) {
            path = "/";
        }
        return base + path;
    }

    private HttpResponse request(String method, String url, byte[] body) {
        HttpURLConnection conn = null;
        int code = CODE_FAILED;
        try {
            String target = rewrite(escapeIllegal(url));
            URL u = new URL(target);
            // A rewritten URL goes straight to the stand-in server, never through http.proxyHost.
            boolean rewritten = !target.equals(escapeIllegal(url));
            URLConnection c = rewritten ? u.openConnection(Proxy.NO_PROXY) : u.openConnection();
            if (!(c instanceof HttpURLConnection)) {
                return new HttpResponse(CODE_FAILED, "");
            }
            conn = (HttpURLConnection) c;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(code, read(in));
        } catch (Exception e) { // IOException (incl. MalformedURLException), IllegalArgumentException, ...
            // No status at all gives CODE_FAILED; a status whose body could not be read keeps the status.
            return new HttpResponse(code, "");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Percent-encodes what may not stand in a URL (spaces, control characters such as the line breaks of
     * wrapped Base64, non-ASCII, {@code "<>\^`{|}}), as OkHttp's HttpUrl does; '%' and everything else
     * is left as given.
     */
    static String escapeIllegal(String url) {
        StringBuilder out = new StringBuilder(url.length());
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
