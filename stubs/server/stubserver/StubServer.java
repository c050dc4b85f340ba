/*
 * Stand-in for the shop's servers, written for this project (the real backend, chat socket and
 * OSS storage can't be had here). One server on 127.0.0.1 (okhttp's MockWebServer) that:
 *  - answers each request path from the JSON file data/<path>.json (a test may set its own
 *    answer for a path); a path with no file gets {"error":"NOT_FOUND","message":...} (the app's
 *    StatusValues reads "message"); pictures under img/ are served from data/img (a size suffix
 *    such as "_400x400" is ignored);
 *  - records every request (method, path, query, headers, body);
 *  - stores the bytes of object PUTs by their key and acks them as OSS does; stores the files
 *    posted to upload/file and upload/files under <dir>/ and answers their paths as
 *    FilesUploadLogic reads them; a GET of a stored path answers its bytes;
 *  - remembers the avatar user/save-avatar saves and answers it in user/detail;
 *  - serves the chat WebSocket: acks each request by its msg_id with data/socket/<path>.json,
 *    answers heart-beats, and relays a chat/post-msg to the other connected clients; an image
 *    message's uploaded path goes out as the JSON content the app shows ({"thumb","image"}).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

    /** The port BaseApi's default base URL names (http://127.0.0.1:18080/). */
    public static final int PORT = Integer.getInteger("stubserver.port", 18080);

    /** One request as the app sent it. */
    public static class Request {
        public final String method, path, query, body;
        public final Headers headers;

        Request(String method, String path, String query, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A query or form parameter, or null. */
        public String param(String name) {
            for (String source : new String[]{query, body}) {
                if (source == null) continue;
                for (String pair : source.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && pair.substring(0, eq).equals(name)) {
                        try {
                            return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                        } catch (IOException e) {
                            return pair.substring(eq + 1);
                        }
                    }
                }
            }
            return null;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final File dataDir;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final List<String> socketFrames = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private volatile String avatar;
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(request);
                } catch (Exception e) {
                    return json("{\"error\":\"DATA_ERROR\",\"message\":\"" + e + "\"}").setResponseCode(500);
                }
            }
        });
    }

    /** Starts on 127.0.0.1:PORT with the data of stubs/server/data. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer(new File("stubs/server/data"));
        stub.server.start(InetAddress.getByName("127.0.0.1"), PORT);
        return stub;
    }

    public void shutdown() throws IOException {
        for (WebSocket socket : sockets) {
            socket.close(1000, null);
        }
        server.shutdown();
    }

    /** Sets this run's answer for a path (without the leading slash), in place of its file; null: the file again. */
    public void answer(String path, String json) {
        if (json == null) answers.remove(path);
        else answers.put(path, json);
    }

    /** Forgets the answers set by tests and the requests recorded so far. */
    public void reset() {
        answers.clear();
        requests.clear();
        avatar = null;
        socketFrames.clear();
    }

    public List<Request> requests() {
        return requests;
    }

    /** The newest request to the path (without the leading slash), or null. */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    /** The text frames the app sent on the chat socket. */
    public List<String> socketFrames() {
        return socketFrames;
    }

    private MockResponse answer(RecordedRequest request) throws Exception {
        String path = request.getRequestUrl().encodedPath().substring(1);
        String query = request.getRequestUrl().encodedQuery();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            requests.add(new Request("WEBSOCKET", path, query, request.getHeaders(), ""));
            return new MockResponse().withWebSocketUpgrade(new ChatSocket());
        }
        byte[] bytes = request.getBody().readByteArray();
        Request recorded = new Request(request.getMethod(), path, query, request.getHeaders(),
                new String(bytes, StandardCharsets.UTF_8));
        requests.add(recorded);
        String key = path.replaceFirst("^/+", ""); // the OSS SDK puts to endpoint + "/" + key
        String unsized = key.replaceFirst("_\\d+x\\d+$", ""); // the size suffix the app adds
        if ("PUT".equals(request.getMethod())) {
            objects.put(key, bytes);
            return new MockResponse().setHeader("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"")
                    .setHeader("x-oss-request-id", "stub-" + ids.incrementAndGet());
        }
        if (path.startsWith("upload/file") && !answers.containsKey(path)) {
            return json(uploaded(request.getHeader("Content-Type"), recorded.param("dir"), bytes, path.equals("upload/files")));
        }
        byte[] stored = objects.get(unsized);
        if (stored != null) {
            return new MockResponse().setHeader("Content-Type", key.endsWith(".png") ? "image/png" : "image/jpeg")
                    .setBody(new okio.Buffer().write(stored));
        }
        if (path.equals("user/save-avatar")) {
            avatar = new JSONObject(recorded.body).optString("avatar");
        }
        if (path.equals("user/detail") && avatar != null && !answers.containsKey(path)) {
            JSONObject detail = new JSONObject(json(path, "{}"));
            detail.getJSONObject("user").put("avatar", avatar);
            return json(detail.toString());
        }
        File image = new File(dataDir, unsized);
        if (path.startsWith("img/") && image.isFile()) {
            try {
                return new MockResponse().setHeader("Content-Type", "image/png")
                        .setBody(new okio.Buffer().write(Files.readAllBytes(image.toPath())));
            } catch (IOException e) {
                return new MockResponse().setResponseCode(500);
            }
        }
        return json(json(path, "{\"error\":\"NOT_FOUND\",\"message\":\"" + path + " not found\"}"));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** The address the stored paths are served under. */
    private String base() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Stores each file part of a multipart upload under dir/ and answers its path and address. */
    private String uploaded(String contentType, String dir, byte[] body, boolean many) throws Exception {
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char a byte, so parts keep their bytes
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        JSONArray files = new JSONArray();
        for (String part : raw.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = FILENAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String key = dir + "/" + ids.incrementAndGet() + "-" + name.group(1);
            objects.put(key, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            files.put(new JSONObject().put("uri", key).put("url", base() + key));
        }
        if (files.length() == 0) return "{\"error\":\"NO_FILE\",\"message\":\"no file uploaded\"}";
        return many ? new JSONObject().put("file_list", files).toString() : files.getJSONObject(0).toString();
    }

    private String json(String path, String missing) {
        String set = answers.get(path);
        if (set != null) return set;
        File file = new File(dataDir, path + ".json");
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : missing;
        } catch (IOException e) {
            return missing;
        }
    }

    private class ChatSocket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            socketFrames.add(text);
            try {
                JSONObject request = new JSONObject(text);
                String path = request.optString("path", request.optString("type"));
                JSONObject reply = new JSONObject(json("socket/" + path, "{}"));
                reply.put("msg_id", request.optString("msg_id"));
                reply.put("path", path);
                if (path.equals("chat/post-msg")) {
                    JSONObject msg = request.getJSONObject("msg");
                    // Stored as the app reads messages back: type 1 text, 2 goods, 3 image; a post
                    // that names no sender comes from the user side of the chat.
                    int type = java.util.Arrays.asList("text", "goods", "image").indexOf(msg.optString("type"));
                    if (type >= 0) msg.put("type", type + 1);
                    if (!msg.has("from")) msg.put("from", "user");
                    if (type == 2 && !msg.optString("content").startsWith("{")) { // an image by its uploaded path
                        msg.put("content", new JSONObject().put("thumb", "").put("image", base() + msg.getString("content")).toString());
                    }
                    msg.put("id", ids.incrementAndGet());
                    msg.put("create_time", System.currentTimeMillis() / 1000);
                    reply.put("msg", msg);
                    JSONObject relay = new JSONObject().put("msg_id", "0").put("path", path).put("msg", msg);
                    for (WebSocket other : sockets) {
                        if (other != webSocket) other.send(relay.toString());
                    }
                }
                webSocket.send(reply.toString());
            } catch (Exception e) {
                webSocket.send("{\"error\":\"DATA_ERROR\",\"message\":\"" + e.getMessage() + "\"}");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }
}
