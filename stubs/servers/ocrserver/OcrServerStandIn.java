// Stand-in for the remote OCR server (RemoteOcrClient's nonce/get and ocr/parse), on 127.0.0.1, reading uploads with its own small recognizer; only tests and runs start it.
package ocrserver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /nonce/get answers a fresh nonce in decimal. POST /ocr/parse takes the multipart form
 * (sNonce, cNonce, key = hex SHA-256 of "sNonce:cNonce", inputfile = PNG), refuses an unknown nonce
 * or a wrong key with 403, and otherwise answers the JSON board, premium codes, rack and unknown
 * tiles it reads from the image: the board is the light square around the middle of the screen,
 * letters are matched against capitals drawn in the default bold font.
 */
public class OcrServerStandIn implements Closeable {
    private static final int GRID = 12;
    // Square colours of the game and their premium codes: none, DL, TL, DW, TW.
    private static final int[][] PALETTE = {{70, 110, 100, 1}, {60, 140, 200, 2}, {40, 90, 190, 3}, {200, 100, 120, 5}, {190, 60, 50, 6}};

    private final ServerSocket server;
    private final Set<Integer> nonces = Collections.synchronizedSet(new HashSet<Integer>());
    private final SecureRandom random = new SecureRandom();
    private final Map<Character, boolean[]> letters = new LinkedHashMap<>();

    public OcrServerStandIn() throws IOException {
        for (char c = 'A'; c <= 'Z'; c++) letters.put(c, shape(reference(c)));
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "ocr-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket);
            } catch (IOException | RuntimeException e) {
                // next request
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private void handle(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        String request = readLine(in);
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
        }
        byte[] body = new byte[Integer.parseInt(headers.containsKey("content-length") ? headers.get("content-length") : "0")];
        in.readFully(body);

        int status = 200;
        String answer;
        if (request.startsWith("GET /nonce/get")) {
            int nonce = random.nextInt();
            nonces.add(nonce);
            answer = nonce + "\n";
        } else if (request.startsWith("POST /ocr/parse")) {
            answer = parse(headers.get("content-type"), body);
            if (answer == null) {
                status = 403;
                answer = "nonce or key refused\n";
            }
        } else {
            status = 404;
            answer = "not found\n";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream os = socket.getOutputStream();
        os.write(("HTTP/1.1 " + status + " X\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + out.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        os.write(out);
        os.flush();
    }

    private String parse(String contentType, byte[] body) {
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        Map<String, String> fields = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"?(\\w+)").matcher(part);
            if (head < 0 || !name.find()) continue;
            String value = part.substring(head + 4);
            fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        int sNonce = Integer.parseInt(fields.get("sNonce").trim());
        int cNonce = Integer.parseInt(fields.get("cNonce").trim());
        if (!nonces.remove(sNonce) || !key(sNonce, cNonce).equals(fields.get("key").trim())) return null;
        byte[] png = fields.get("inputfile").getBytes(StandardCharsets.ISO_8859_1);
        try {
            return read(BitmapFactory.decodeByteArray(png, 0, png.length)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(int sNonce, int cNonce) {
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((sNonce + ":" + cNonce).getBytes(StandardCharsets.UTF_8))) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean dark(int pixel) {
        return Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel))) < 60;
    }

    private static boolean light(int pixel) {
        return Color.red(pixel) > 140 && Color.green(pixel) > 140;
    }

    private JSONObject read(Bitmap shot) throws JSONException {
        JSONObject answer = new JSONObject();
        JSONArray unknown = new JSONArray();
        int mid = shot.getHeight() / 2;
        int left = 0;
        int right = shot.getWidth() - 1;
        while (left < right && dark(shot.getPixel(left, mid))) left++;
        while (right > left && dark(shot.getPixel(right, mid))) right--;
        int top = mid;
        while (top > 0 && !dark(shot.getPixel(left, top - 1))) top--;
        int size = right - left + 1;
        if (size < 150 || top + size >= shot.getHeight()) {
            answer.put("success", false);
            answer.put("has_unknown_tiles", false);
            return answer;
        }
        float pitch = size / 15f;
        int cell = (int) pitch;
        JSONArray board = new JSONArray();
        JSONArray premiums = new JSONArray();
        for (int r = 0; r < 15; r++) {
            JSONArray row = new JSONArray();
            JSONArray premiumRow = new JSONArray();
            for (int c = 0; c < 15; c++) {
                Bitmap square = Bitmap.createBitmap(shot, (int) (left + c * pitch), (int) (top + r * pitch), cell, cell);
                if (!isTile(square)) {
                    row.put(" ");
                    premiumRow.put(r == 7 && c == 7 ? 0 : premium(square.getPixel(cell / 2, cell / 2)));
                    continue;
                }
                premiumRow.put(1);
                char letter = letter(square);
                row.put(letter == '.' ? "?" : String.valueOf(letter));
                if (letter == '?' || letter == '.') unknown.put(unknownTile(r, c, true, square));
            }
            board.put(row);
            premiums.put(premiumRow);
        }

        StringBuilder rack = new StringBuilder();
        int y = top + size;
        while (y < shot.getHeight() && !rowHasTile(shot, y)) y++;
        for (int x = 0; y + 3 < shot.getHeight() && x < shot.getWidth(); x++) {
            int start = x;
            while (x < shot.getWidth() && light(shot.getPixel(x, y + 3))) x++;
            int width = x - start;
            if (width < pitch || y + width > shot.getHeight()) continue;
            Bitmap tile = Bitmap.createBitmap(shot, start, y, width, width);
            char letter = letter(tile);
            if (letter == '?') unknown.put(unknownTile(rack.length(), 0, false, tile));
            rack.append(letter);
        }

        answer.put("success", true);
        answer.put("board", board);
        answer.put("custom_board", premiums);
        answer.put("rack", rack.toString());
        answer.put("has_unknown_tiles", unknown.length() > 0);
        answer.put("unknown_tiles", unknown);
        return answer;
    }

    private static boolean rowHasTile(Bitmap shot, int y) {
        for (int x = 0; x < shot.getWidth(); x++) {
            if (light(shot.getPixel(x, y))) return true;
        }
        return false;
    }

    private static boolean isTile(Bitmap square) {
        int n = 0;
        for (int y = 0; y < square.getHeight(); y++) {
            for (int x = 0; x < square.getWidth(); x++) {
                if (light(square.getPixel(x, y))) n++;
            }
        }
        return n * 5 > square.getWidth() * square.getHeight() * 2;
    }

    private static int premium(int pixel) {
        int best = 1;
        int bestDistance = Integer.MAX_VALUE;
        for (int[] p : PALETTE) {
            int d = Math.abs(Color.red(pixel) - p[0]) + Math.abs(Color.green(pixel) - p[1]) + Math.abs(Color.blue(pixel) - p[2]);
            if (d < bestDistance) {
                bestDistance = d;
                best = p[3];
            }
        }
        return best;
    }

    /**
     * The closest capital, '.' for a tile without ink, '?' when more than a quarter of the cells
     * differ from every capital.
     */
    private char letter(Bitmap tile) {
        boolean[] shape = shape(tile);
        if (shape == null) return '.';
        char best = '?';
        int bestDistance = GRID * GRID / 4;
        for (Map.Entry<Character, boolean[]> e : letters.entrySet()) {
            int d = 0;
            for (int i = 0; i < shape.length; i++) {
                if (shape[i] != e.getValue()[i]) d++;
            }
            if (d < bestDistance) {
                bestDistance = d;
                best = e.getKey();
            }
        }
        return best;
    }

    /**
     * The ink (dark pixels inside a tenth's margin), boxed and sampled on a GRID x GRID raster;
     * null without ink.
     */
    private static boolean[] shape(Bitmap tile) {
        int w = tile.getWidth();
        int h = tile.getHeight();
        int x0 = w, y0 = h, x1 = -1, y1 = -1;
        for (int y = h / 10; y < h - h / 10; y++) {
            for (int x = w / 10; x < w - w / 10; x++) {
                if (ink(tile.getPixel(x, y))) {
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
            }
        }
        if (x1 < 0) return null;
        boolean[] shape = new boolean[GRID * GRID];
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                shape[i * GRID + j] = ink(tile.getPixel(x0 + (2 * j + 1) * (x1 - x0 + 1) / (2 * GRID), y0 + (2 * i + 1) * (y1 - y0 + 1) / (2 * GRID)));
            }
        }
        return shape;
    }

    private static boolean ink(int pixel) {
        return Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114 < 128000;
    }

    private static Bitmap reference(char letter) {
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(56);
        Rect bounds = new Rect();
        paint.getTextBounds(String.valueOf(letter), 0, 1, bounds);
        canvas.drawText(String.valueOf(letter), (80 - bounds.width()) / 2f - bounds.left, (80 + bounds.height()) / 2f - bounds.bottom, paint);
        return bitmap;
    }

    private static JSONObject unknownTile(int row, int column, boolean boardTile, Bitmap image) throws JSONException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        JSONObject tile = new JSONObject();
        tile.put("row", row);
        tile.put("column", column);
        tile.put("is_board_tile", boardTile);
        tile.put("is_score_tile", true);
        tile.put("is_red_dot_tile", false);
        tile.put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        return tile;
    }
}
