/*
 * Stand-in for the app's own server, the one at ApiConfig.getBaseUrl() (set it with
 * -Dcet.api.base=http://localhost:PORT). It answers from the files of a data folder:
 *   /download.php?fid=ID              files/ID (a file by id, e.g. the word data cet4word.7z)
 *   /v2/daily_english.php?top_num=N   daily_english.json, an array of
 *                                     {"time_stamps":"yyyyMMdd","sentence":..,"hot_words":..};
 *                                     answered as {"result":[..]}, newest first, N entries (1 without top_num)
 *   /listen/?category=C               listen/C.json (listen/0.json without category), an array of cards
 *   /cet4article.php?version=V        cet4article.json, {"version_code":n,"result":[{id,title,url,desc}..]};
 *   /article.php?type=T&version=V     article_T.json, the same; when V equals the file's version_code
 *                                     the answer is error_code 10304 ("not modified") without a result
 *   /reading/getarticlelist.php       reading.json, an array of {title,desc,url,image_url,time_stamps,
 *                                     uniq_id,category}; newest first, num=N entries, time_stamps=D
 *                                     keeps that day's, ids='a','b' leaves out those uniq_ids
 *   /appinfos.php                     appinfos.json, an array of apps
 *   /api_check_update.php?version_code=N   update.json, {"version_code":n,"new_version","update_log",
 *                                     "apk_size","apk_url"}, answered with "update":"yes" when n > N, else "no"
 *   /words/dailylearning.php, /words/newwords.php   each call's query and body are added as a line to stats.txt
 *   any other path, e.g. /voicedata/cet4free/NAME.dat, /release.html   the file at that path
 * In the .json files, {server} stands for the server's own address (http://localhost:PORT), for
 * links to pictures and pages in the folder.
 * Start: mvn -q compile exec:java -Dexec.mainClass=server.StubServer -Dexec.args="DATA_FOLDER PORT",
 *   e.g. with stubs/server/data
 */
package server;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private final File root;
    private final HttpServer server;

    public StubServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + stub.root + " at http://localhost:" + stub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Object answer;
        try {
            switch (path) {
                case "/download.php": answer = file("files/" + query.get("fid")); break;
                case "/v2/daily_english.php": answer = daily(query); break;
                case "/listen/": answer = file("listen/" + Integer.parseInt(query.getOrDefault("category", "0")) + ".json"); break;
                case "/cet4article.php": answer = articles("cet4article.json", query); break;
                case "/article.php": answer = articles("article_" + Integer.parseInt(query.get("type")) + ".json", query); break;
                case "/reading/getarticlelist.php": answer = reading(query); break;
                case "/appinfos.php": answer = file("appinfos.json"); break;
                case "/api_check_update.php": answer = update(query); break;
                case "/words/dailylearning.php":
                case "/words/newwords.php":
                    String line = path + "?" + rawQuery + (body.length > 0 ? " " + new String(body, StandardCharsets.UTF_8) : "") + "\n";
                    synchronized (this) {
                        Files.writeString(new File(root, "stats.txt").toPath(), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    }
                    answer = "{\"error_code\":0}";
                    break;
                default: answer = file(path.substring(1));
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] bytes = answer instanceof File && answer.toString().endsWith(".json") ? text((File) answer).getBytes(StandardCharsets.UTF_8)
                : answer instanceof File ? Files.readAllBytes(((File) answer).toPath())
                : answer == null ? "not found".getBytes() : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data folder's file at that path, or null when it is missing or outside the folder. */
    private File file(String relative) throws IOException {
        File file = new File(root, relative).getCanonicalFile();
        return file.isFile() && file.toPath().startsWith(root.toPath()) ? file : null;
    }

    private JsonElement json(String relative) throws IOException {
        File file = file(relative);
        return file == null ? null : JsonParser.parseString(text(file));
    }

    private String text(File file) throws IOException {
        return Files.readString(file.toPath()).replace("{server}", "http://localhost:" + getPort());
    }

    /** The entries sorted newest first by time_stamps. */
    private static List<JsonElement> newestFirst(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("time_stamps").getAsString()).reversed());
        return list;
    }

    private static JsonArray first(List<JsonElement> list, int count) {
        JsonArray result = new JsonArray();
        list.stream().limit(count).forEach(result::add);
        return result;
    }

    private Object daily(Map<String, String> query) throws IOException {
        JsonElement all = json("daily_english.json");
        if (all == null) return null;
        JsonObject answer = new JsonObject();
        answer.add("result", first(newestFirst(all.getAsJsonArray()), Integer.parseInt(query.getOrDefault("top_num", "1"))));
        return answer;
    }

    private Object articles(String name, Map<String, String> query) throws IOException {
        JsonElement data = json(name);
        if (data == null) return null;
        JsonObject answer = data.getAsJsonObject();
        int versionCode = answer.has("version_code") ? answer.get("version_code").getAsInt() : 0;
        if (versionCode > 0 && String.valueOf(versionCode).equals(query.get("version"))) {
            answer = new JsonObject();
            answer.addProperty("version_code", versionCode);
            answer.addProperty("error_code", 10304);
            answer.addProperty("error_message", "not modified");
        } else {
            answer.addProperty("error_code", 0);
            answer.addProperty("error_message", "");
        }
        return answer;
    }

    private Object reading(Map<String, String> query) throws IOException {
        JsonElement all = json("reading.json");
        if (all == null) return null;
        String day = query.get("time_stamps");
        String ids = query.getOrDefault("ids", "");
        List<JsonElement> list = newestFirst(all.getAsJsonArray());
        list.removeIf(e -> (day != null && !day.equals(e.getAsJsonObject().get("time_stamps").getAsString()))
                || ids.contains("'" + e.getAsJsonObject().get("uniq_id").getAsString() + "'"));
        return first(list, Integer.parseInt(query.getOrDefault("num", String.valueOf(list.size()))));
    }

    private Object update(Map<String, String> query) throws IOException {
        JsonElement data = json("update.json");
        if (data == null) return null;
        JsonObject answer = data.getAsJsonObject();
        boolean newer = answer.get("version_code").getAsInt() > Integer.parseInt(query.getOrDefault("version_code", "0"));
        answer.addProperty("update", newer ? "yes" : "no");
        return answer;
    }
}
