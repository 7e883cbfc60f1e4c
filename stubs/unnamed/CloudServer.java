// Stand-in for the app's cloud AI service, which cannot be had here. It listens on 127.0.0.1,
// decrypts each request with AesCrypto, checks the fields its endpoint needs and answers in the
// ApiResult envelope ({"errno", "message", "data"}) with data worked out from the request by
// plain picture arithmetic in place of the AI: enlarge scales by the factor, colour tints the grey
// levels, clean fills the mask with the mean colour around it, count boxes the dark blobs,
// enhance stretches the contrast, OCR and translation echo the text the request carries.
// Start: CloudServer server = new CloudServer(); ScannerConfig.INSTANCE.setApiBaseUrl(server.baseUrl());
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Handles every request in one method. Paths under files/ return bytes stored by putWxFile, or 404
 * if absent, and api/wx_filelist lists their URLs; neither is decrypted. Any other path takes its
 * encrypted query from the multipart part named query or from the whole body, gets errno 401
 * unless product and uuid are set, and is dispatched on the path in respond. Uploads are kept by
 * md5, and clean's inputs by cache id, in the shared images map, so a later count, image_to_excel
 * or clean can reuse them. JSON answers go out as HTTP 200 even on failure; exceptions become
 * errno 500.
 */
public final class CloudServer {

    private final HttpServer server;
    /** Pictures kept by cache id (clean) and by md5 (uploads). */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** WeChat files by unique id, then by name. */
    private final Map<String, Map<String, byte[]>> wxFiles = new ConcurrentHashMap<>();

    public CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A file the WeChat list of uniqueId holds. */
    public void putWxFile(String uniqueId, String name, byte[] data) {
        wxFiles.computeIfAbsent(uniqueId, k -> new ConcurrentHashMap<>()).put(name, data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        try {
            if (path.startsWith("files/")) {
                String[] parts = path.split("/");
                Map<String, byte[]> files = wxFiles.get(parts[1]);
                byte[] data = files == null ? null : files.get(parts[2]);
                reply(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            if (path.equals("api/wx_filelist")) {
                String id = URLDecoder.decode(new String(body, StandardCharsets.UTF_8).replace("unique_id=", ""), "UTF-8");
                JSONArray urls = new JSONArray();
                Map<String, byte[]> files = wxFiles.get(id);
                if (files != null) {
                    for (String name : files.keySet()) urls.put(baseUrl() + "files/" + id + "/" + name);
                }
                answer(exchange, new JSONObject().put("errno", 0).put("data", urls));
                return;
            }
            byte[] file = null;
            String query;
            if (type.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
                file = parts.get("image");
                query = new String(parts.get("query"), StandardCharsets.UTF_8);
            } else {
                query = new String(body, StandardCharsets.UTF_8);
            }
            JSONObject request = new JSONObject(AesCrypto.decrypt(query));
            if (request.optString("product").isEmpty() || request.optString("uuid").isEmpty()) {
                answer(exchange, error(401, "product and uuid are needed"));
                return;
            }
            answer(exchange, respond(path, request, file));
        } catch (Exception e) {
            answer(exchange, error(500, String.valueOf(e.getMessage())));
        }
    }

    private JSONObject respond(String path, JSONObject request, byte[] file) throws Exception {
        JSONObject input = request.optJSONObject("input_image");
        if (input == null) input = new JSONObject();
        if (file != null) images.put(Md5Utils.streamMd5(new ByteArrayInputStream(file)), file);
        switch (path) {
            case "v1/images/enlarge":
            case "v2/images/enlarge": {
                Bitmap image = file != null ? decode(file) : decode(input.optString("init_image"));
                if (image == null) return error(1001, "no picture");
                double factor = input.optDouble("factor", 1);
                Bitmap big = Bitmap.createScaledBitmap(image, (int) Math.round(image.getWidth() * factor),
                        (int) Math.round(image.getHeight() * factor), true);
                return ok(picture(big));
            }
            case "v2/images/color": {
                Bitmap image = decode(file);
                if (image == null) return error(1001, "no picture");
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        int grey = luminance(image.getPixel(x, y));
                        image.setPixel(x, y, Color.rgb(grey, grey * 85 / 100, grey * 60 / 100));
                    }
                }
                return ok(picture(image).put("state", "success").put("image_format", "png"));
            }
            case "v1/images/clean":
            case "v2/images/clean":
                return clean(input);
            case "v1/ocr/count":
            case "v2/ocr/count": {
                JSONObject word = request.getJSONObject("word_info");
                byte[] bytes = file != null ? file : images.get(word.optString("image_md5"));
                if (bytes == null) return error(1001, "no picture to count in");
                return ok(count(decode(bytes), word.optJSONArray("locations")));
            }
            case "v1/ocr/enhance":
            case "v2/ocr/enhance": {
                Bitmap image = decode(request.optString("image"));
                if (image == null) return error(1001, "no picture");
                return ok(new JSONObject().put("image", encode(stretch(image))));
            }
            case "v1/universal/word":
            case "v2/universal/word":
                return ok(new JSONObject().put("words", new JSONArray(request.optString("text").split("\n"))));
            case "v1/ocr/word_trans":
                return ok(new JSONObject().put("src", request.optString("text")).put("dst", request.optString("text")));
            case "v1/get/session":
                return ok(new JSONObject().put("session", Md5Utils.md5Hex(request.getString("uuid"))));
            case "v2/images/image_to_excel": {
                String md5 = input.optString("image_md5");
                if (file == null || !images.containsKey(md5)) return error(1002, "image_md5 does not match the picture");
                return ok(new JSONObject().put("output", new JSONObject()
                        .put("excel_id", "excel_" + md5.substring(0, 8)).put("image_num", input.optInt("image_num"))));
            }
            case "v2/images/merge_excel": {
                JSONArray ids = request.getJSONObject("excel_input").getJSONArray("excel_ids");
                if (ids.length() == 0) return error(1003, "no tables to merge");
                StringBuilder joined = new StringBuilder();
                for (int i = 0; i < ids.length(); i++) joined.append(i == 0 ? "" : "+").append(ids.getString(i));
                return ok(new JSONObject().put("output", new JSONObject()
                        .put("excel_id", joined.toString()).put("image_num", ids.length())));
            }
            default:
                return error(404, "no such endpoint: " + path);
        }
    }

    /** Fills the mask's white pixels with the mean colour of the rest; v2 works on the cached picture. */
    private JSONObject clean(JSONObject input) throws Exception {
        String cacheId = input.optString("cache_image_id");
        byte[] bytes = cacheId.isEmpty() ? Base64.decode(input.optString("init_image"), Base64.DEFAULT) : images.get(cacheId);
        Bitmap mask = decode(input.optString("mask_image"));
        if (bytes == null || bytes.length == 0 || mask == null) return error(1001, "picture or mask missing");
        if (cacheId.isEmpty()) {
            cacheId = Md5Utils.streamMd5(new ByteArrayInputStream(bytes));
            images.put(cacheId, bytes);
        }
        Bitmap image = decode(bytes);
        Bitmap scaled = Bitmap.createScaledBitmap(mask, image.getWidth(), image.getHeight(), false);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (luminance(scaled.getPixel(x, y)) >= 128) continue;
                int c = image.getPixel(x, y);
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        int fill = n == 0 ? Color.WHITE : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (luminance(scaled.getPixel(x, y)) >= 128) image.setPixel(x, y, fill);
            }
        }
        return ok(new JSONObject().put("image", encode(image)).put("cache_image_id", cacheId));
    }

    /** Boxes each 4-connected blob of dark pixels inside the zone (left, top, right, bottom). */
    private static JSONObject count(Bitmap image, JSONArray zone) throws Exception {
        int w = image.getWidth(), h = image.getHeight();
        int left = zone == null ? 0 : zone.getInt(0), top = zone == null ? 0 : zone.getInt(1);
        int right = zone == null ? w : Math.min(w, zone.getInt(2)), bottom = zone == null ? h : Math.min(h, zone.getInt(3));
        boolean[] seen = new boolean[w * h];
        JSONArray results = new JSONArray();
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (seen[y * w + x] || luminance(image.getPixel(x, y)) >= 96) continue;
                int minX = x, minY = y, maxX = x, maxY = y;
                ArrayDeque<int[]> queue = new ArrayDeque<>();
                queue.add(new int[]{x, y});
                seen[y * w + x] = true;
                while (!queue.isEmpty()) {
                    int[] p = queue.poll();
                    minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]);
                    minY = Math.min(minY, p[1]); maxY = Math.max(maxY, p[1]);
                    int[][] next = {{p[0] + 1, p[1]}, {p[0] - 1, p[1]}, {p[0], p[1] + 1}, {p[0], p[1] - 1}};
                    for (int[] q : next) {
                        if (q[0] < left || q[0] >= right || q[1] < top || q[1] >= bottom || seen[q[1] * w + q[0]]) continue;
                        if (luminance(image.getPixel(q[0], q[1])) >= 96) continue;
                        seen[q[1] * w + q[0]] = true;
                        queue.add(q);
                    }
                }
                results.put(new JSONObject().put("left", minX).put("top", minY)
                        .put("right", maxX + 1).put("bottom", maxY + 1).put("score", 1));
            }
        }
        return new JSONObject().put("count", results.length()).put("results", results);
    }

    /** Spreads the grey levels over 0..255. */
    private static Bitmap stretch(Bitmap image) {
        int min = 255, max = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int l = luminance(image.getPixel(x, y));
                min = Math.min(min, l);
                max = Math.max(max, l);
            }
        }
        int range = Math.max(1, max - min);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int c = image.getPixel(x, y);
                image.setPixel(x, y, Color.rgb(level(Color.red(c), min, range), level(Color.green(c), min, range),
                        level(Color.blue(c), min, range)));
            }
        }
        return image;
    }

    private static int level(int v, int min, int range) {
        return Math.max(0, Math.min(255, (v - min) * 255 / range));
    }

    private static int luminance(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    private static JSONObject picture(Bitmap image) throws Exception {
        return new JSONObject().put("image", encode(image)).put("width", image.getWidth()).put("height", image.getHeight());
    }

    private static Bitmap decode(String base64) {
        return base64 == null || base64.isEmpty() ? null : decode(Base64.decode(base64, Base64.DEFAULT));
    }

    private static Bitmap decode(byte[] bytes) {
        if (bytes == null) return null;
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static String encode(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("errno", 0).put("message", "").put("data", data);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("errno", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart body by their form name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(split + 4, part.length() - 2);
            parts.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        reply(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
