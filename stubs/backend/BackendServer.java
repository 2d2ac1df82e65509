/*
 * Stand-in for the app's REST backend, which cannot be had. It serves on localhost what the app's
 * com.weldania.api client calls: POST /app/v1/getSettings (the GUID table of every endpoint the app
 * uses, with URLs on this server), the OAuth token endpoint (password and refresh grants per
 * audience, with an expiry), the JSON envelope {language, device_type, content} ->
 * {status:{code,message}, data}, the X-Authorization signature, bearer tokens on secured endpoints,
 * and a multipart upload whose file_url it then serves. All answers are computed from data kept in
 * memory, seeded at start from backend/seed.json; writes change that data. Each seeded user also
 * gets an XMPP account on the local prosody (prosodyctl), with the chat password that the token
 * reply hands the app.
 * Start: java -cp <classes+gson> backend.BackendServer [port]   (default 8085)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    private static final String NO_COMMUNITY = "00000000-0000-0000-0000-000000000000";
    private static final Gson GSON = new Gson();
    /** Writes the envelope with its "data" even when that is null, as the app reads it. */
    private static final Gson ENVELOPE = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static String base;
    private static long tokenTtlMs;
    private static JsonObject app;
    private static Map<String, JsonObject> db;
    private static final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private static final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Backend stand-in listening on " + base);
    }

    public static synchronized void start(int port) throws IOException {
        start(port, -1);
    }

    /** Starts with fresh state from the seed; tokenTtlSeconds < 0 keeps the seed's lifetime. */
    public static synchronized void start(int port, long tokenTtlSeconds) throws IOException {
        stop();
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        app = seed.getAsJsonObject("app");
        tokenTtlMs = 1000L * (tokenTtlSeconds >= 0 ? tokenTtlSeconds : app.get("token_ttl_seconds").getAsLong());
        db = new HashMap<>();
        for (String table : new String[]{"users", "rankings", "communities", "posts", "articles", "forums",
                "comments", "reactions", "emojis", "alerts", "report_types", "comment_sorting"}) {
            JsonObject rows = new JsonObject();
            int i = 0;
            for (JsonElement e : seed.getAsJsonArray(table)) {
                JsonObject row = e.getAsJsonObject();
                for (String k : new String[]{"created_date", "dt_published"}) {
                    if (row.has(k)) row.addProperty(k, Instant.parse(row.get(k).getAsString()).toEpochMilli());
                }
                rows.add(table.equals("users") ? row.get("username").getAsString() : String.valueOf(i++), row);
            }
            db.put(table, rows);
        }
        for (String k : new String[]{"posts", "forums"}) {
            for (JsonObject row : rows(k)) row.addProperty("dt_last_modified", row.get("dt_published").getAsLong());
        }
        accessTokens.clear();
        refreshTokens.clear();
        files.clear();
        // The images the stand-in names, plain placeholders: the seeded news image, one per rank and one per community.
        List<String> images = new ArrayList<>();
        images.add("welcome.png");
        for (JsonObject r : rows("rankings")) images.add("rank/" + r.get("level").getAsInt() + ".png");
        for (JsonObject c : rows("communities")) images.add("community/" + str(c, "community_id") + ".png");
        for (String image : images) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + image)) {
                files.put("/files/" + image, in.readAllBytes());
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        // The seed names its media by path: they are served from this address.
        for (JsonObject p : rows("posts")) {
            if (p.has("medias")) for (JsonElement m : p.getAsJsonArray("medias")) {
                for (String k : new String[]{"url", "thumbnail_url"}) m.getAsJsonObject().addProperty(k, base + str(m.getAsJsonObject(), k));
            }
        }
        registerEndpoints();
        server.createContext("/", BackendServer::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        List<JsonObject> users = rows("users");
        new Thread(() -> users.forEach(BackendServer::registerXmpp), "prosody-accounts").start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---------------------------------------------------------------- transport

    private interface Handler {
        JsonElement handle(JsonObject user, JsonObject content);
    }

    private static final class Endpoint {
        final String id, name, path;
        final boolean secured;
        final Handler handler;

        Endpoint(String id, String name, String path, boolean secured, Handler handler) {
            this.id = id;
            this.name = name;
            this.path = path;
            this.secured = secured;
            this.handler = handler;
        }
    }

    private static final class Token {
        final String user, audience;
        final long expires;

        Token(String user, String audience, long expires) {
            this.user = user;
            this.audience = audience;
            this.expires = expires;
        }
    }

    /** An error the envelope reports as status {code, message} (HTTP 200). */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/") && files.containsKey(path)) {
                ex.getResponseHeaders().set("Content-Type", Objects.toString(URLConnection.guessContentTypeFromName(path), "application/octet-stream"));
                send(ex, 200, files.get(path));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "Method not allowed");
                return;
            }
            if (path.equals("/oauth/token")) {
                token(ex, new String(body, StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = path.equals("/app/v1/getSettings") ? null
                    : endpoints.values().stream().filter(e -> e.path.equals(path)).findFirst().orElse(null);
            if (endpoint == null && !path.equals("/app/v1/getSettings")) {
                send(ex, 404, "Unknown endpoint " + path);
                return;
            }
            JsonObject user = null;
            if (endpoint != null && endpoint.secured) {
                user = bearerUser(ex);
                if (user == null) {
                    send(ex, 401, "Invalid or expired access token");
                    return;
                }
            }
            if (path.equals("/upload")) {
                upload(ex, user, body);
                return;
            }
            if (!signatureValid(ex, body)) {
                send(ex, 401, "Invalid request signature");
                return;
            }
            JsonObject envelope = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject content = envelope.has("content") && envelope.get("content").isJsonObject()
                    ? envelope.getAsJsonObject("content") : new JsonObject();
            JsonElement data;
            synchronized (BackendServer.class) {
                data = endpoint == null ? settings() : endpoint.handler.handle(user, content);
            }
            reply(ex, 200, "OK", data);
        } catch (ApiError e) {
            reply(ex, e.code, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "Server error: " + e, JsonNull.INSTANCE);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("status", status);
        out.add("data", data == null ? JsonNull.INSTANCE : data);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, ENVELOPE.toJson(out));
    }

    private static void send(HttpExchange ex, int httpCode, String text) throws IOException {
        send(ex, httpCode, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int httpCode, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user of a valid, unexpired bearer token issued for the endpoints' audience. */
    private static JsonObject bearerUser(HttpExchange ex) {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Token token = auth.regionMatches(true, 0, "bearer ", 0, 7) ? accessTokens.get(auth.substring(7)) : null;
        if (token == null || token.expires < System.currentTimeMillis()
                || !token.audience.equals(app.get("audience").getAsString())) {
            return null;
        }
        return rows("users").stream().filter(u -> u.get("username").getAsString().equals(token.user)).findFirst().orElse(null);
    }

    /**
     * X-Authorization: amx appId:Base64(HMAC-SHA256(Base64decode(apiKey), appId + METHOD +
     * lower(urlencode(url)) + ts + nonce + Base64(MD5(body)))):nonce:ts, ts within five minutes.
     */
    static boolean signatureValid(HttpExchange ex, byte[] body) {
        String header = ex.getRequestHeaders().getFirst("X-Authorization");
        if (header == null || !header.startsWith("amx ")) return false;
        String[] parts = header.substring(4).split(":");
        if (parts.length != 4 || !parts[0].equals(app.get("app_id").getAsString())) return false;
        try {
            long ts = Long.parseLong(parts[3]);
            if (Math.abs(System.currentTimeMillis() / 1000 - ts) > 300) return false;
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
            String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body));
            String raw = parts[0] + ex.getRequestMethod() + uriEncode(url).toLowerCase(Locale.ROOT) + ts + parts[2] + md5;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(app.get("api_key").getAsString()), "HmacSHA256"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(raw.getBytes(StandardCharsets.UTF_8)));
            return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), parts[1].getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    /** Percent-encodes like android.net.Uri.encode: all but letters, digits and _-!.~'()*. */
    private static String uriEncode(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (Character.isLetterOrDigit(c) && c < 128 || "_-!.~'()*".indexOf(c) >= 0) sb.append(c);
            else sb.append(String.format("%%%02X", b & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- settings, tokens, upload

    private static JsonElement settings() {
        JsonArray list = new JsonArray();
        for (Endpoint e : endpoints.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", e.id);
            item.addProperty("name", e.name);
            item.addProperty("is_secured", e.secured);
            item.addProperty("value", base + e.path);
            item.addProperty("aud_id", app.get("audience").getAsString());
            item.addProperty("dt_modified", "0");
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("core_api_list", list);
        out.addProperty("dt_last_modified", 0);
        return out;
    }

    private static void token(HttpExchange ex, String form) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        JsonObject user = null;
        String audience = f.getOrDefault("audience", "");
        boolean client = app.get("app_id").getAsString().equals(f.get("client_id"))
                && app.get("api_key").getAsString().equals(f.get("client_secret"));
        if (client && audience.equals(app.get("audience").getAsString())) {
            if ("password".equals(f.get("grant_type"))) {
                user = userBy(f.get("username"));
                if (user != null && !user.get("password").getAsString().equals(f.get("Password"))) user = null;
            } else if ("refresh_token".equals(f.get("grant_type")) && refreshTokens.containsKey(f.getOrDefault("refresh_token", ""))) {
                user = userBy(refreshTokens.get(f.get("refresh_token")));
            }
        }
        if (user == null) {
            send(ex, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String username = user.get("username").getAsString();
        String refresh = "refresh_token".equals(f.get("grant_type")) ? f.get("refresh_token") : UUID.randomUUID().toString();
        refreshTokens.put(refresh, username);
        String access = UUID.randomUUID().toString();
        long expires = System.currentTimeMillis() + tokenTtlMs;
        accessTokens.put(access, new Token(username, audience, expires));
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("token_type", "bearer");
        out.addProperty("refresh_token", refresh);
        out.addProperty("expired_time", format.format(new Date(expires)));
        out.addProperty("audience", audience);
        out.addProperty("password", user.get("xmpp_password").getAsString());
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, GSON.toJson(out));
    }

    /** Multipart upload: the part "test" is stored under /files/{container}/{uuid}/{name}. */
    private static void upload(HttpExchange ex, JsonObject user, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        int b = type.indexOf("boundary=");
        String container = query.getOrDefault("id", "");
        if (b < 0 || container.isEmpty()) throw new ApiError(400, "Expected a multipart body and a container id");
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = new String(delimiter, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"test\"")) continue;
            String headers = part.substring(0, headerEnd);
            int fn = headers.indexOf("filename=\"");
            String name = fn < 0 ? "file" : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            String data = part.substring(headerEnd + 4, part.length() - 2);
            String path = "/files/" + container + "/" + UUID.randomUUID() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, data.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject out = new JsonObject();
            out.addProperty("file_url", base + path);
            reply(ex, 200, "OK", out);
            return;
        }
        throw new ApiError(400, "No file part named test");
    }

    // ---------------------------------------------------------------- endpoint table

    private static void api(String id, String name, boolean secured, Handler handler) {
        endpoints.put(id, new Endpoint(id, name, "/api/" + id, secured, handler));
    }

    private static void registerEndpoints() {
        endpoints.clear();
        endpoints.put("8e5a9ed4-37fe-e811-8207-1831bfb60712", new Endpoint("8e5a9ed4-37fe-e811-8207-1831bfb60712",
                "oauth_token", "/oauth/token", false, null));
        endpoints.put("ca5a9ed4-37fe-e811-8207-1831bfb60712", new Endpoint("ca5a9ed4-37fe-e811-8207-1831bfb60712",
                "upload_file", "/upload", true, null));
        api("d15a9ed4-37fe-e811-8207-1831bfb60712", "app_config", false, (u, c) ->
                app.getAsJsonObject("app_config").deepCopy());
        api("8f5a9ed4-37fe-e811-8207-1831bfb60712", "logout", false, (u, c) -> {
            JsonObject user = userBy(str(c, "email"));
            if (user == null) throw new ApiError(404, "No account with this email");
            user.addProperty("device_token", str(c, "device_token"));
            return null;
        });
        api("ceb00c66-abf0-4951-b2bb-c2dadd626e08", "forgot_password", false, (u, c) -> {
            JsonObject user = userBy(str(c, "email"));
            if (user == null) throw new ApiError(404, "No account with this email");
            user.addProperty("reset_token", UUID.randomUUID().toString());
            user.addProperty("reset_origin", c.has("origin") ? c.get("origin").getAsInt() : 0);
            user.addProperty("reset_requested", System.currentTimeMillis());
            return null;
        });
        api("a9ca45c1-1a08-4525-826f-79def7204ae6", "change_password", true, (u, c) -> {
            if (!u.get("password").getAsString().equals(str(c, "old_password"))) {
                throw new ApiError(400, "The current password is wrong");
            }
            if (str(c, "new_password").isEmpty()) throw new ApiError(400, "The new password is empty");
            u.addProperty("password", str(c, "new_password"));
            return null;
        });
        api("cb5a9ed4-37fe-e811-8207-1831bfb60712", "profile_detail", true, (u, c) -> {
            JsonObject user = str(c, "email").isEmpty() ? u : userBy(str(c, "email"));
            if (user == null) throw new ApiError(404, "No account with this email");
            return profile(user);
        });
        api("c95a9ed4-37fe-e811-8207-1831bfb60712", "update_profile", true, (u, c) -> {
            if (c.has("nickname") && str(c, "nickname").trim().isEmpty()) throw new ApiError(400, "The nickname is empty");
            for (String k : new String[]{"nickname", "avatar_url", "status", "banner_url"}) {
                if (c.has(k) && !c.get(k).isJsonNull() && !(k.equals("banner_url") && str(c, k).isEmpty())) {
                    u.addProperty(k, str(c, k));
                }
            }
            return null;
        });
        api("b76a4e0f-6f52-4f1b-8967-e9272b6ab4e9", "ranking_list", true, (u, c) -> {
            JsonArray out = new JsonArray();
            JsonObject mine = rank(u);
            for (JsonObject r : rows("rankings")) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(r, "name"));
                o.addProperty("image_url", base + "/files/rank/" + r.get("level").getAsInt() + ".png");
                o.addProperty("is_selected", r == mine);
                o.addProperty("is_locked", r.get("min_point").getAsInt() > u.get("experience_point").getAsInt());
                out.add(o);
            }
            return out;
        });
        api("d05a9ed4-37fe-e811-8207-1831bfb60712", "contact_list", true, (u, c) -> {
            List<JsonObject> contacts = new ArrayList<>();
            for (JsonElement name : u.getAsJsonArray("contacts")) contacts.add(userBy(name.getAsString()));
            int size = c.has("page_count") ? c.get("page_count").getAsInt() : 0;
            int from = size > 0 && c.has("page_index") ? c.get("page_index").getAsInt() * size : 0;
            JsonArray out = new JsonArray();
            contacts.stream().skip(from).limit(size > 0 ? size : Long.MAX_VALUE).forEach(x -> out.add(contact(x)));
            return out;
        });
        api("c65a9ed4-37fe-e811-8207-1831bfb60712", "add_contact", true, (u, c) -> {
            JsonObject other = userBy(str(c, "contact_username"));
            if (other == null) throw new ApiError(404, "No such user");
            if (other == u) throw new ApiError(400, "You cannot add yourself");
            JsonArray contacts = u.getAsJsonArray("contacts");
            if (!contacts.contains(other.get("username"))) contacts.add(other.get("username"));
            return null;
        });
        api("a85b02cd-c77c-e911-aa10-9ee1e11f3927", "user_info", true, (u, c) -> {
            JsonObject other = userBy(str(c, "contact_username"));
            if (other == null) throw new ApiError(404, "No such user");
            return contact(other);
        });
        api("955a9ed4-37fe-e811-8207-1831bfb60712", "home_posts", true, (u, c) ->
                postPage(u, c, p -> true));
        api("925a9ed4-37fe-e811-8207-1831bfb60712", "community_posts", true, (u, c) ->
                postPage(u, c, p -> str(p, "community_id").equals(str(c, "community_id"))));
        api("0592b0f2-886f-45c4-9f08-ffcc41ee196f", "community_list", true, (u, c) ->
                page(c, rows("communities").stream().filter(x -> matches(c, x, "title", "description"))
                        .map(x -> {
                            JsonObject o = pick(x, "community_id", "title", "description");
                            o.addProperty("url_photo", photo(x));
                            o.addProperty("no_of_subscribers", x.getAsJsonArray("subscribers").size());
                            return o;
                        }).collect(Collectors.toList())));
        api("915a9ed4-37fe-e811-8207-1831bfb60712", "community_detail", true, (u, c) -> {
            JsonObject x = find("communities", "community_id", str(c, "community_id"), "No such community");
            x.addProperty("no_of_visits", x.get("no_of_visits").getAsInt() + 1);
            JsonObject o = pick(x, "community_id", "title", "description", "category");
            o.addProperty("url_photo", photo(x));
            o.addProperty("url_cover", photo(x));
            o.addProperty("is_subscribed", x.getAsJsonArray("subscribers").contains(u.get("username")));
            o.addProperty("is_check_in", x.has("check_ins") && x.getAsJsonArray("check_ins").contains(u.get("username")));
            JsonObject stats = new JsonObject();
            List<JsonObject> posts = rows("posts").stream().filter(p -> str(p, "community_id").equals(str(x, "community_id")))
                    .collect(Collectors.toList());
            stats.addProperty("no_of_subscribers", x.getAsJsonArray("subscribers").size());
            stats.addProperty("no_of_posts", posts.size());
            stats.addProperty("no_of_visits", x.get("no_of_visits").getAsInt());
            stats.addProperty("no_of_likes", posts.stream().mapToLong(p -> reactions(0, str(p, "post_id"), null)).sum());
            o.add("stats", stats);
            boolean owner = str(x, "owner").equals(str(u, "username"));
            o.addProperty("can_edit", owner);
            o.addProperty("can_delete", owner);
            o.addProperty("can_create", true);
            o.addProperty("can_subscribe", !owner);
            o.addProperty("is_show_on_search", true);
            o.addProperty("is_allow_comment_on_post", true);
            JsonArray out = new JsonArray();
            out.add(o);
            return out;
        });
        api("6a9a3008-ca7c-4623-8dfe-950382bbde19", "community_check_in", true, (u, c) -> {
            JsonObject x = find("communities", "community_id", str(c, "community_id"), "No such community");
            if (!x.has("check_ins")) x.add("check_ins", new JsonArray());
            if (!x.getAsJsonArray("check_ins").contains(u.get("username"))) {
                x.getAsJsonArray("check_ins").add(u.get("username"));
                u.addProperty("experience_point", u.get("experience_point").getAsInt() + 10);
            }
            return null;
        });
        api("9e5a9ed4-37fe-e811-8207-1831bfb60712", "community_subscribe", true, (u, c) -> {
            JsonObject x = find("communities", "community_id", str(c, "community_id"), "No such community");
            JsonArray subs = x.getAsJsonArray("subscribers");
            subs.remove(u.get("username"));
            if (c.has("is_subscribed") && c.get("is_subscribed").getAsBoolean()) subs.add(u.get("username"));
            return null;
        });
        api("99b19fe8-afa0-4a10-9fba-a854ffd85b3c", "article_list", true, (u, c) ->
                page(c, rows("articles").stream().filter(a -> !a.has("deleted") && matches(c, a, "title"))
                        .sorted(Comparator.comparingLong((JsonObject a) -> a.get("created_date").getAsLong()).reversed())
                        .map(a -> {
                            JsonObject o = pick(a, "article_guid", "title", "created_date");
                            o.addProperty("icon_url", str(userBy(str(a, "author")), "avatar_url"));
                            o.addProperty("nickname", str(userBy(str(a, "author")), "nickname"));
                            o.addProperty("can_delete", str(a, "author").equals(str(u, "username")));
                            return o;
                        }).collect(Collectors.toList())));
        api("3f293cd0-bdab-4192-a91e-72c637cc6758", "article_detail", true, (u, c) -> {
            JsonObject a = article(c);
            JsonObject o = pick(a, "article_guid", "title", "created_date", "contents");
            o.addProperty("icon_url", str(userBy(str(a, "author")), "avatar_url"));
            o.addProperty("nickname", str(userBy(str(a, "author")), "nickname"));
            o.addProperty("can_delete", str(a, "author").equals(str(u, "username")));
            addReactions(o, u, 2, str(a, "article_guid"));
            return o;
        });
        api("d1a7385b-0d38-4685-a7cb-a2d70504ff59", "article_delete", true, (u, c) -> {
            JsonObject a = article(c);
            if (!str(a, "author").equals(str(u, "username"))) throw new ApiError(403, "Only the author can delete this article");
            a.addProperty("deleted", true);
            return null;
        });
        api("3ec0846b-f3ba-43ef-a3d9-0540473d6c8c", "forum_list", true, (u, c) -> {
            long now = System.currentTimeMillis();
            boolean future = c.has("include_future_forum") && c.get("include_future_forum").getAsBoolean();
            int status = c.has("status") ? c.get("status").getAsInt() : 1;
            return page(c, rows("forums").stream()
                    .filter(f -> str(f, "community_id").equals(str(c, "community_id")) && forumStatus(f) == status
                            && (future || f.get("dt_published").getAsLong() <= now) && matches(c, f, "title", "description"))
                    .sorted(Comparator.comparingLong((JsonObject f) -> f.get("dt_last_modified").getAsLong()).reversed())
                    .map(f -> forum(u, f)).collect(Collectors.toList()));
        });
        api("39c7196e-535b-4c55-936a-77566eebda0d", "forum_detail", true, (u, c) ->
                forum(u, find("forums", "forum_id", str(c, "forum_id"), "No such topic")));
        api("121e552b-3ce5-4c95-8784-32ee16804458", "forum_create", true, (u, c) -> {
            find("communities", "community_id", str(c, "community_id"), "No such community");
            if (str(c, "title").trim().isEmpty()) throw new ApiError(400, "The title is empty");
            JsonObject f = str(c, "forum_id").isEmpty() ? null
                    : rows("forums").stream().filter(x -> str(x, "forum_id").equals(str(c, "forum_id"))).findFirst().orElse(null);
            if (f != null && !str(f, "author").equals(str(u, "username"))) throw new ApiError(403, "Only the author can edit this topic");
            long now = System.currentTimeMillis();
            if (f == null) {
                f = new JsonObject();
                f.addProperty("forum_id", UUID.randomUUID().toString());
                f.addProperty("author", str(u, "username"));
                f.addProperty("created_date", now);
                db.get("forums").add(f.get("forum_id").getAsString(), f);
            }
            for (String k : new String[]{"community_id", "title", "description", "content", "media_type", "medias"}) {
                if (c.has(k)) f.add(k, c.get(k));
            }
            // Each medium takes its type from the topic's media_type (a photo topic's are images).
            if (c.has("medias")) for (JsonElement m : c.getAsJsonArray("medias"))
                m.getAsJsonObject().addProperty("type", f.get("media_type").getAsInt());
            long published = c.has("dt_published") ? c.get("dt_published").getAsLong() : 0;
            f.addProperty("dt_published", published > 0 ? published : now);
            f.addProperty("dt_last_modified", now);
            return null;
        });
        api("fe418280-cfb4-42a2-8613-1e7cfc7dd67e", "post_comments", true, (u, c) -> commentPage(u, c, ""));
        api("ffba5059-e411-4138-aa0a-4ed73261e67c", "forum_comments", true, (u, c) -> commentPage(u, c, ""));
        api("7af3dc39-e091-44ed-ac3d-521d0fbd192c", "comment_replies", true, (u, c) -> commentPage(u, c, str(c, "parent_comment_id")));
        api("38562697-5f49-4cd4-83f2-b3cc0b8715a4", "comment_sorting", true, (u, c) -> listData(rows("comment_sorting")));
        api("5a4b1e7c-9147-487f-90c2-fd6b8655a169", "put_comment", true, (u, c) -> {
            String target = str(c, "target_host_id");
            if (str(c, "content").trim().isEmpty()) throw new ApiError(400, "The comment is empty");
            if (hostOf(target) == null) throw new ApiError(404, "No such post or topic");
            JsonObject parent = str(c, "parent_comment_id").isEmpty() ? null
                    : find("comments", "comment_id", str(c, "parent_comment_id"), "No such comment");
            JsonObject m = new JsonObject();
            m.addProperty("comment_id", UUID.randomUUID().toString());
            m.addProperty("target_host_id", target);
            m.addProperty("parent_comment_id", parent == null ? "" : str(parent, "comment_id"));
            m.addProperty("author", str(u, "username"));
            m.addProperty("content", str(c, "content").trim());
            m.addProperty("created_date", System.currentTimeMillis());
            db.get("comments").add(m.get("comment_id").getAsString(), m);
            JsonObject host = hostOf(target);
            if (host.has("dt_last_modified")) host.addProperty("dt_last_modified", System.currentTimeMillis());
            return comment(u, m);
        });
        api("67602d43-3c08-4965-a588-49326d150370", "reaction_toggle", true, (u, c) -> {
            int type = c.has("reaction_target") ? c.get("reaction_target").getAsInt() : 0;
            String id = str(c, "reaction_target_id");
            if (target(type, id) == null) throw new ApiError(404, "No such item");
            JsonObject rows = db.get("reactions");
            String key = rows.keySet().stream().filter(k -> same(rows.getAsJsonObject(k), type, id, u)).findFirst().orElse(null);
            if (key != null) {
                rows.remove(key);
            } else {
                JsonObject r = new JsonObject();
                r.addProperty("target_type", type);
                r.addProperty("target_id", id);
                r.addProperty("user", str(u, "username"));
                rows.add(UUID.randomUUID().toString(), r);
            }
            return null;
        });
        api("d8039bf5-7f48-4189-81d0-3442c33810d8", "emoji_set", true, (u, c) -> {
            int target = c.has("emoji_target") ? c.get("emoji_target").getAsInt() : 0;
            String id = str(c, "emoji_target_id");
            if (target(target, id) == null) throw new ApiError(404, "No such item");
            JsonObject rows = db.get("emojis");
            rows.keySet().stream().filter(k -> same(rows.getAsJsonObject(k), target, id, u)).findFirst().ifPresent(rows::remove);
            int type = c.has("type") ? c.get("type").getAsInt() : 0;
            if (type > 0) {
                JsonObject r = new JsonObject();
                r.addProperty("target_type", target);
                r.addProperty("target_id", id);
                r.addProperty("user", str(u, "username"));
                r.addProperty("type", type);
                rows.add(UUID.randomUUID().toString(), r);
            }
            return null;
        });
        api("f26033fb-ce97-4efb-9c3d-bc3b3450a5e1", "report_types", true, (u, c) -> listData(rows("report_types")));
        api("284c7919-a041-453f-807c-a87a76f9d9ee", "report", true, (u, c) -> {
            int type = c.has("target_type") ? c.get("target_type").getAsInt() : 0;
            boolean found = type == 1 ? rows("articles").stream().anyMatch(a -> str(a, "article_guid").equals(str(c, "target_id")))
                    : rows("comments").stream().anyMatch(m -> str(m, "comment_id").equals(str(c, "target_id")))
                    || hostOf(str(c, "target_id")) != null;
            if (!found) throw new ApiError(404, "No such item");
            int reportType = c.has("report_type") ? c.get("report_type").getAsInt() : 0;
            if (rows("report_types").stream().noneMatch(r -> r.get("key").getAsInt() == reportType)) {
                throw new ApiError(400, "Unknown report type");
            }
            JsonObject r = pick(c, "target_id", "target_type", "report_type", "description");
            r.addProperty("user", str(u, "username"));
            if (!db.containsKey("reports")) db.put("reports", new JsonObject());
            db.get("reports").add(UUID.randomUUID().toString(), r);
            return null;
        });
        api("e84cb912-6931-4b15-ab03-c2479a5a7463", "alert_list", true, (u, c) -> {
            List<JsonObject> mine = rows("alerts").stream().filter(a -> str(a, "user").equals(str(u, "username")))
                    .sorted(Comparator.comparingLong((JsonObject a) -> a.get("created_date").getAsLong()).reversed())
                    .map(a -> {
                        JsonObject o = pick(a, "alert_id", "created_date", "title", "content", "deeplink_url");
                        o.addProperty("profile_image_url", str(u, "avatar_url"));
                        o.addProperty("is_read", a.has("is_read"));
                        a.addProperty("is_read", true);
                        return o;
                    }).collect(Collectors.toList());
            return page(c, mine);
        });
    }

    // ---------------------------------------------------------------- shaping answers

    private static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : db.get(table).entrySet()) out.add(e.getValue().getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static JsonObject find(String table, String key, String value, String missing) {
        return rows(table).stream().filter(x -> str(x, key).equals(value) && !x.has("deleted")).findFirst()
                .orElseThrow(() -> new ApiError(404, missing));
    }

    private static JsonObject article(JsonObject c) {
        return find("articles", "article_guid", str(c, "article_guid"), "No such article");
    }

    /** A user by e-mail or by user name (the jid's local part). */
    private static JsonObject userBy(String name) {
        if (name == null) return null;
        String domain = "@" + app.get("xmpp_domain").getAsString();
        String local = name.endsWith(domain) ? name.substring(0, name.length() - domain.length()) : name;
        return rows("users").stream().filter(u -> str(u, "email").equalsIgnoreCase(name) || str(u, "username").equals(local))
                .findFirst().orElse(null);
    }

    private static String jid(JsonObject u) {
        return str(u, "username") + "@" + app.get("xmpp_domain").getAsString();
    }

    private static JsonObject contact(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("jid", jid(u));
        o.addProperty("username", str(u, "email"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar_url", str(u, "avatar_url"));
        o.addProperty("status", str(u, "status"));
        return o;
    }

    private static JsonObject rank(JsonObject u) {
        int xp = u.get("experience_point").getAsInt();
        JsonObject best = null;
        for (JsonObject r : rows("rankings")) if (r.get("min_point").getAsInt() <= xp) best = r;
        return best;
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject o = contact(u);
        JsonObject rank = rank(u);
        int xp = u.get("experience_point").getAsInt();
        JsonObject next = rows("rankings").stream().filter(r -> r.get("min_point").getAsInt() > xp).findFirst().orElse(null);
        o.addProperty("banner_url", str(u, "banner_url"));
        o.addProperty("is_login", true);
        o.add("created_date", u.get("created_date"));
        o.addProperty("experience_point", xp);
        o.addProperty("is_verified", false);
        o.addProperty("is_vip", false);
        o.addProperty("ranking_level", rank.get("level").getAsInt());
        o.addProperty("ranking_level_value", rank.get("min_point").getAsInt());
        o.addProperty("rank_image_url", base + "/files/rank/" + rank.get("level").getAsInt() + ".png");
        o.addProperty("next_level_balance_point", next == null ? 0 : next.get("min_point").getAsInt() - xp);
        o.addProperty("overview_ranking_level", rank.get("level").getAsInt());
        return o;
    }

    private static String photo(JsonObject community) {
        return base + "/files/community/" + str(community, "community_id") + ".png";
    }

    private static boolean matches(JsonObject c, JsonObject row, String... fields) {
        String q = str(c, "search_keyword").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return true;
        for (String f : fields) if (str(row, f).toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    private static JsonObject page(JsonObject c, List<JsonObject> all) {
        int index = c.has("page_index") ? Math.max(0, c.get("page_index").getAsInt()) : 0;
        int size = c.has("page_size") && c.get("page_size").getAsInt() > 0 ? c.get("page_size").getAsInt() : 10;
        JsonObject out = listData(all.stream().skip((long) index * size).limit(size).collect(Collectors.toList()));
        out.addProperty("total_count", all.size());
        return out;
    }

    private static JsonObject listData(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject out = new JsonObject();
        out.addProperty("total_count", items.size());
        out.add("list", list);
        return out;
    }

    private static boolean same(JsonObject r, int type, String id, JsonObject u) {
        return r.get("target_type").getAsInt() == type && str(r, "target_id").equals(id) && str(r, "user").equals(str(u, "username"));
    }

    /** Reactions on a target; with a user, only that user's (0 or 1). */
    private static long reactions(int type, String id, JsonObject u) {
        return rows("reactions").stream().filter(r -> r.get("target_type").getAsInt() == type && str(r, "target_id").equals(id)
                && (u == null || str(r, "user").equals(str(u, "username")))).count();
    }

    /** total_reaction, my_reaction (7 when set, as the app marks it), total_emoji, my_emoji and likes per emoji type. */
    private static void addReactions(JsonObject o, JsonObject u, int type, String id) {
        o.addProperty("total_reaction", reactions(type, id, null));
        o.addProperty("my_reaction", reactions(type, id, u) > 0 ? 7 : 0);
        List<JsonObject> emojis = rows("emojis").stream()
                .filter(e -> e.get("target_type").getAsInt() == type && str(e, "target_id").equals(id)).collect(Collectors.toList());
        o.addProperty("total_emoji", emojis.size());
        o.addProperty("my_emoji", emojis.stream().filter(e -> str(e, "user").equals(str(u, "username")))
                .mapToInt(e -> e.get("type").getAsInt()).findFirst().orElse(0));
        Map<Integer, Long> counts = emojis.stream().collect(Collectors.groupingBy(e -> e.get("type").getAsInt(), Collectors.counting()));
        JsonArray likes = new JsonArray();
        counts.forEach((t, n) -> {
            JsonObject l = new JsonObject();
            l.addProperty("type", t);
            l.addProperty("count", n);
            likes.add(l);
        });
        o.add("likes", likes);
    }

    private static void addAuthor(JsonObject o, JsonObject author) {
        o.addProperty("author_username", str(author, "email"));
        o.addProperty("author_display_name", str(author, "nickname"));
        o.addProperty("author_avatar_url", str(author, "avatar_url"));
    }

    private static void addAuthorRank(JsonObject o, JsonObject author) {
        JsonObject rank = rank(author);
        o.addProperty("author_is_verified", false);
        o.addProperty("author_is_vip", false);
        o.addProperty("author_rank_image_url", base + "/files/rank/" + rank.get("level").getAsInt() + ".png");
        o.addProperty("author_ranking", rank.get("level").getAsInt());
        o.addProperty("author_ranking_value", str(rank, "name"));
    }

    /** Posts older than the content's dt_last_modified cursor, newest first, ten a page. */
    private static JsonArray postPage(JsonObject u, JsonObject c, Predicate<JsonObject> filter) {
        long before = c.has("dt_last_modified") ? c.get("dt_last_modified").getAsLong() : Long.MAX_VALUE;
        JsonArray out = new JsonArray();
        rows("posts").stream().filter(p -> filter.test(p) && p.get("dt_published").getAsLong() < before
                        && matches(c, p, "title", "description", "content"))
                .sorted(Comparator.comparingLong((JsonObject p) -> p.get("dt_published").getAsLong()).reversed())
                .limit(10).forEach(p -> {
                    JsonObject o = pick(p, "post_id", "community_id", "title", "description", "content", "dt_published",
                            "dt_last_modified", "media_type");
                    o.addProperty("language_id", "en");
                    o.addProperty("is_comments_enabled", true);
                    o.addProperty("is_comments_hidden", false);
                    o.addProperty("is_deleted", false);
                    o.addProperty("post_type", 0);
                    addAuthor(o, userBy(str(p, "author")));
                    o.addProperty("comment_count", comments(str(p, "post_id"), null).size());
                    o.add("medias", p.has("medias") ? p.get("medias") : new JsonArray());
                    o.add("locations", new JsonArray());
                    addReactions(o, u, 0, str(p, "post_id"));
                    out.add(o);
                });
        return out;
    }

    private static int forumStatus(JsonObject f) {
        return f.has("status") ? f.get("status").getAsInt() : 1;
    }

    private static JsonObject forum(JsonObject u, JsonObject f) {
        JsonObject o = pick(f, "forum_id", "community_id", "title", "description", "content", "created_date",
                "dt_published", "dt_last_modified", "media_type");
        if (!o.has("created_date")) o.add("created_date", f.get("dt_published"));
        if (!o.has("description")) o.addProperty("description", "");
        JsonObject author = userBy(str(f, "author"));
        addAuthor(o, author);
        addAuthorRank(o, author);
        o.addProperty("author_verified_image_url", "");
        o.addProperty("author_vip_image_url", "");
        List<JsonObject> comments = comments(str(f, "forum_id"), null);
        o.addProperty("comment_count", comments.size());
        o.addProperty("like_count", reactions(1, str(f, "forum_id"), null));
        o.addProperty("my_like", reactions(1, str(f, "forum_id"), u) > 0 ? 7 : 0);
        o.addProperty("last_comment_date", comments.stream().mapToLong(m -> m.get("created_date").getAsLong()).max().orElse(0));
        JsonObject community = rows("communities").stream().filter(x -> str(x, "community_id").equals(str(f, "community_id")))
                .findFirst().orElse(null);
        o.addProperty("community_url_photo", community == null ? "" : photo(community));
        o.add("medias", f.has("medias") ? f.get("medias") : new JsonArray());
        o.add("likes", new JsonArray());
        o.addProperty("status", forumStatus(f));
        o.addProperty("status_remark", "");
        return o;
    }

    /** Comments on a host; parent null = all, "" = top level, else the replies of that comment. */
    private static List<JsonObject> comments(String host, String parent) {
        return rows("comments").stream().filter(m -> str(m, "target_host_id").equals(host)
                && (parent == null || str(m, "parent_comment_id").equals(parent))).collect(Collectors.toList());
    }

    private static JsonObject comment(JsonObject u, JsonObject m) {
        JsonObject o = pick(m, "comment_id", "content", "target_host_id", "parent_comment_id", "created_date");
        JsonObject author = userBy(str(m, "author"));
        o.addProperty("member_id", str(author, "username"));
        o.addProperty("author_email", str(author, "email"));
        addAuthor(o, author);
        addAuthorRank(o, author);
        int layer = 1;
        for (JsonObject p = m; !str(p, "parent_comment_id").isEmpty(); layer++) {
            p = find("comments", "comment_id", str(p, "parent_comment_id"), "No such comment");
        }
        o.addProperty("comment_layer", layer);
        int children = (int) rows("comments").stream().filter(x -> str(x, "parent_comment_id").equals(str(m, "comment_id"))).count();
        o.addProperty("has_child_comment", children > 0);
        o.addProperty("total_child_comment", children);
        o.addProperty("status", 1);
        o.addProperty("total_reaction", reactions(1, str(m, "comment_id"), null));
        o.addProperty("my_reaction", reactions(1, str(m, "comment_id"), u) > 0 ? 7 : 0);
        return o;
    }

    /** Top-level comments (newest first, or by sort key) or a comment's replies (oldest first), paged. */
    private static JsonObject commentPage(JsonObject u, JsonObject c, String parent) {
        Comparator<JsonObject> order = Comparator.comparingLong(m -> m.get("created_date").getAsLong());
        String sort = str(c, "sort_column");
        if (sort.equals("popular")) {
            order = Comparator.comparingLong((JsonObject m) -> reactions(1, str(m, "comment_id"), null)).reversed();
        } else if (parent.isEmpty() && !sort.equals("oldest")) {
            order = order.reversed();
        }
        return page(c, comments(str(c, "target_host_id"), parent).stream().sorted(order)
                .map(m -> comment(u, m)).collect(Collectors.toList()));
    }

    /** A post, topic or article by id (the hosts comments hang on). */
    private static JsonObject hostOf(String id) {
        for (String[] t : new String[][]{{"posts", "post_id"}, {"forums", "forum_id"}, {"articles", "article_guid"}}) {
            for (JsonObject x : rows(t[0])) if (str(x, t[1]).equals(id) && !x.has("deleted")) return x;
        }
        return null;
    }

    /** Reaction/emoji target: 0 post, 1 topic or comment, 2 article. */
    private static JsonObject target(int type, String id) {
        if (type == 1) {
            JsonObject m = rows("comments").stream().filter(x -> str(x, "comment_id").equals(id)).findFirst().orElse(null);
            return m != null ? m : rows("forums").stream().filter(x -> str(x, "forum_id").equals(id)).findFirst().orElse(null);
        }
        String[] t = type == 2 ? new String[]{"articles", "article_guid"} : new String[]{"posts", "post_id"};
        return rows(t[0]).stream().filter(x -> str(x, t[1]).equals(id) && !x.has("deleted")).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- XMPP accounts

    /** Creates the user's account on the local prosody with the chat password of the token reply. */
    private static void registerXmpp(JsonObject u) {
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", "/etc/prosody/weldania.cfg.lua", "register", str(u, "username"),
                    app.get("xmpp_domain").getAsString(), str(u, "xmpp_password")).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (p.waitFor() != 0) System.err.println("prosodyctl register " + str(u, "username") + " failed: " + out);
        } catch (IOException e) {
            System.err.println("prosodyctl not available, no XMPP account for " + str(u, "username") + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
