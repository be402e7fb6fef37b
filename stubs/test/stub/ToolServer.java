/*
 * Stand-in for the tool's server, which can't be had here: a JDK HttpServer on this machine that
 * answers every API name the requests of app/share/request use, from its own state and the data
 * file stubs/data/server.json, and serves the files of stubs/data under /files/.
 * Start it by hand with: mvn -q test-compile exec:java -Dexec.mainClass=stub.ToolServer -Dexec.classpathScope=test
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ToolServer {
    public static final int PORT = 18080;

    public final File dataDir;
    public final JsonObject data;
    public final HttpServer server;
    public final String base;
    public final Map<String, JsonObject> users = new HashMap<>();
    public final JsonArray shares = new JsonArray();
    public final Map<String, Boolean> tips = new HashMap<>();

    public ToolServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "server.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement share : data.getAsJsonArray("shares")) {
            shares.add(share.deepCopy());
        }
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::api);
        server.createContext("/files/", this::file);
    }

    public static ToolServer start(File dataDir, int port) throws IOException {
        ToolServer toolServer = new ToolServer(dataDir, port);
        toolServer.server.start();
        return toolServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/data"), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("stand-in server on http://127.0.0.1:" + (args.length > 1 ? args[1] : PORT));
    }

    public void file(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath().substring("/files/".length()));
        boolean inside = file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    public synchronized void api(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            answer.add("data", answer(body));
            answer.addProperty("code", 0);
        } catch (ApiException e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 400);
            answer.addProperty("msg", "bad request: " + e.getMessage());
        }
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    public JsonElement answer(JsonObject body) throws ApiException {
        String api = text(body, "api");
        switch (api) {
            case "v3.user.getUserIdByDid": {
                String device = required(body, "deviceCode");
                JsonObject user = users.get(device);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("userId", "u" + (users.size() + 1));
                    user.addProperty("token", UUID.randomUUID().toString());
                    users.put(device, user);
                }
                return user;
            }
            case "v4.archiveShare.addArchiveShareFromTool": {
                checkToken(body);
                JsonObject share = new JsonObject();
                String id = "s" + (shares.size() + 1);
                share.addProperty("id", id);
                for (String key : new String[]{"title", "content", "nickname", "packageName", "imageUrl",
                        "shareCode", "versionName", "deviceId", "category"}) {
                    share.addProperty(key, text(body, key));
                }
                share.addProperty("name", text(body, "archiveName"));
                share.addProperty("size", Long.parseLong(text(body, "archiveSize").isEmpty() ? "0" : text(body, "archiveSize")));
                share.addProperty("status", "new");
                share.addProperty("publishState", "published");
                share.addProperty("file", "shares/" + id + ".zip");
                shares.add(share);
                return new Gson().toJsonTree(id);
            }
            case "v4.archiveShare.select4commonTool": {
                JsonArray found = new JsonArray();
                String description = text(body, "description");
                for (JsonElement element : shares) {
                    JsonObject share = element.getAsJsonObject();
                    if (matches(body, share, "category") && matches(body, share, "status")
                            && matches(body, share, "publishState") && matches(body, share, "deviceId")
                            && (text(share, "title") + " " + text(share, "content")).contains(description)) {
                        found.add(withUrl(share));
                    }
                }
                return page(body, found);
            }
            case "v4.archiveShare.detail4commonTool":
                return withUrl(share(required(body, "shareId")));
            case "v4.archiveShare.downloadShare":
                return withUrl(share(required(body, "shareId"))).get("url");
            case "v3.toolDefaultConfig.queryById":
                return data.get("defaultConfig");
            case "v3.toolDefaultConfig.getSupportPackage":
                return page(body, data.getAsJsonArray("supportPackages"));
            case "v3.toolSearchWord.queryAll":
                return page(body, data.getAsJsonArray("searchWords"));
            case "v3.toolShareArchiveCategory.queryByToolId":
                return page(body, data.getAsJsonArray("categories"));
            case "v3.toolWarehousePackageR.list": {
                JsonArray games = new JsonArray();
                for (JsonElement game : data.getAsJsonArray("games")) {
                    games.add(withUrl(game.getAsJsonObject()));
                }
                return page(body, games);
            }
            case "v3.app.checkUpdates": {
                String packageName = required(body, "packageName");
                long installed = -1;
                for (JsonElement info : body.getAsJsonArray("packageInfos")) {
                    installed = info.getAsJsonObject().get("version_code").getAsLong();
                }
                JsonArray updates = new JsonArray();
                for (JsonElement game : data.getAsJsonArray("games")) {
                    JsonObject item = game.getAsJsonObject();
                    if (packageName.equals(text(item, "packageName")) && item.get("versionCode").getAsLong() > installed) {
                        updates.add(withUrl(item));
                    }
                }
                return page(body, updates);
            }
            case "v3.clientversion.checkUpdates": {
                JsonObject version = data.getAsJsonObject("clientVersion");
                return version.get("versionCode").getAsInt() > body.get("appVersionCode").getAsInt() ? withUrl(version) : null;
            }
            case "v3.tool.PackageConfig.queryByPackageName4commonTool": {
                String packageName = required(body, "packageName");
                JsonObject configs = data.getAsJsonObject("packageConfigs");
                if (!configs.has(packageName)) {
                    throw new ApiException(404, "no config for " + packageName);
                }
                JsonObject config = new JsonObject();
                config.addProperty("packageName", packageName);
                config.addProperty("file", configs.get(packageName).getAsString());
                return withUrl(config);
            }
            case "v3.toolUserOfflineTips.queryByToolIdWithUserId":
                return new Gson().toJsonTree(tips.getOrDefault(required(body, "deviceId"), true));
            case "v3.toolUserOfflineTips.cancelTips":
                tips.put(required(body, "deviceId"), false);
                return new Gson().toJsonTree(true);
            default:
                throw new ApiException(404, "unknown api " + api);
        }
    }

    public void checkToken(JsonObject body) throws ApiException {
        for (JsonObject user : users.values()) {
            if (text(user, "userId").equals(text(body, "userId")) && text(user, "token").equals(text(body, "token"))) {
                return;
            }
        }
        throw new ApiException(401, "please log in");
    }

    public JsonObject share(String id) throws ApiException {
        for (JsonElement share : shares) {
            if (id.equals(text(share.getAsJsonObject(), "id"))) {
                return share.getAsJsonObject();
            }
        }
        throw new ApiException(404, "no share " + id);
    }

    /**
     * A copy of the record with the address of its file under /files/.
     */
    public JsonObject withUrl(JsonObject item) {
        JsonObject copy = item.deepCopy();
        if (copy.has("file")) {
            copy.addProperty("url", base + "/files/" + copy.remove("file").getAsString());
        }
        return copy;
    }

    public static JsonArray page(JsonObject body, JsonArray all) {
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : all.size();
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    public static boolean matches(JsonObject body, JsonObject item, String key) {
        return text(body, key).isEmpty() || text(body, key).equals(text(item, key));
    }

    public static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static String required(JsonObject body, String key) throws ApiException {
        String value = text(body, key);
        if (value.isEmpty()) {
            throw new ApiException(400, key + " is missing");
        }
        return value;
    }

    public static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
