package nonce;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The OCR server's one-time numbers: fetching one, and the key that ties an upload to it.
 */
public class NonceClient {

    /**
     * GETs the url; the answer's first line is the nonce in decimal. Gives 0 when none can be had,
     * which the server then refuses.
     */
    public static int requestNonce(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                return Integer.parseInt(reader.readLine().trim());
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Lower-case hex SHA-256 of "sNonce:cNonce".
     */
    public static String buildKey(int sNonce, int cNonce) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((sNonce + ":" + cNonce).getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : hash) key.append(String.format("%02x", b));
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
