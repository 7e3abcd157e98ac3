/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the whole response as UTF-8
 * text. postBody builds the body from the map, writes it, reads the reply until end of stream, and
 * disconnects in every case.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encoded POST requests to the app's server.
 */
public class SendHttpPostUtil {
    /**
     * Applied to both connecting and reading, in milliseconds, so one stalled phase fails after 10
     * s.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Posts the parameters in the map's order and returns the response text. A time-out throws
     * SocketTimeoutException, an error status FileNotFoundException or IOException.
     */
    public static String postBody(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded separately: key "q" with value "a b&c" becomes
            // "q=a+b%26c", so an "&" in a value cannot split a pair.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Writing the body sends the request. The status is only read when getInputStream is
            // called.
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // For an error status getInputStream throws instead of returning, so the error body is
            // never read and the exception goes to the caller.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return out.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            conn.disconnect();
        }
    }
}
