/*
 * Blocking HTTP client over HttpURLConnection. request turns params into one form-encoded string
 * with praseMap, then sends it either in the URL or as a POST body, and reads a 200 answer as
 * UTF-8 text. Each call opens and disconnects its own connection. On Android's main thread the
 * network call fails, and the catch turns that into null.
 */
package com.fxlib.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class FJHttp {
    private static final int TIMEOUT = 15000;

    /**
     * "post" sends the params form-encoded in the body, any other method as the query string.
     * Returns the body of a 200 answer, else null.
     */
    public static String request(String url, Map<String, String> params, String method) {
        HttpURLConnection conn = null;
        try {
            // Null params give an empty query, so a GET keeps its URL as it is and a POST sends an
            // empty body.
            String query = params == null ? "" : praseMap(params, "UTF-8");
            // A null method, or any method other than "post", takes the GET path, since
            // equalsIgnoreCase(null) is false.
            boolean post = "post".equalsIgnoreCase(method);
            if (!post && query.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both the connect and the read timeout are 15 s; a timeout throws, and the catch
            // returns null.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // Any other status, including other 2xx codes, returns null without reading the body;
            // the finally still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; each pass copies a chunk of up to 4096
            // bytes.
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // k=v&k=v, url-encoded; a null value is sent empty
    public static String praseMap(Map<String, String> map, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Entries follow the map's iteration order: a LinkedHashMap {a:null, b:"x y"} gives
            // "a=&b=x+y", while a HashMap may order them either way.
            String val = e.getValue() == null ? "" : e.getValue();
            sb.append(URLEncoder.encode(e.getKey(), charset)).append('=').append(URLEncoder.encode(val, charset));
        }
        return sb.toString();
    }
}
