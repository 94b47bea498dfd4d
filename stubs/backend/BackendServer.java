// Stand-in for the app's backend: answers the ApiService calls from database.sql and serves that database as database.zip.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * POST (or GET) app_config, more_info, more_apps and database answer JSON; database.zip (with
 * Range) and icon/&lt;app_id&gt;.png (the more_apps icons) are files. Start: main [port], default 8765.
 */
public class BackendServer {

    /** Builds database.db and database.zip in a temp folder and serves them on 127.0.0.1:port (0 = any). */
    public static HttpServer start(int port) throws Exception {
        File dir = Files.createTempDirectory("backend").toFile();
        final File db = new File(dir, "database.db");
        final File zip = new File(dir, "database.zip");
        dir.deleteOnExit();
        db.deleteOnExit();
        zip.deleteOnExit();
        InputStream sql = BackendServer.class.getResourceAsStream("database.sql");
        byte[] script = sql != null ? sql.readAllBytes() : Files.readAllBytes(Paths.get("stubs/backend/database.sql"));
        try (Connection c = connect(db)) {
            c.createStatement().executeUpdate(new String(script, StandardCharsets.UTF_8));
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("database.db"));
            Files.copy(db.toPath(), out);
            out.closeEntry();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, db, zip);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static Connection connect(File db) throws Exception {
        return new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getAbsolutePath(), new Properties());
    }

    static void handle(HttpExchange exchange, File db, File zip) throws Exception {
        exchange.getRequestBody().readAllBytes();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
        String path = exchange.getRequestURI().getPath();
        String json = null;
        if (path.equals("/app_config")) {
            json = "{\"status\":\"true\",\"ad_unit\":" + query(db, base, "SELECT * FROM ad_unit WHERE ad_id = 1").get(0) + "}";
        } else if (path.equals("/more_info")) {
            json = "{\"status\":\"true\",\"more_info\":" + query(db, base, "SELECT * FROM more_info WHERE info_id = 1").get(0) + "}";
        } else if (path.equals("/more_apps")) {
            json = "{\"status\":\"true\",\"more_apps\":[" + String.join(",", query(db, base, "SELECT * FROM more_apps")) + "]}";
        } else if (path.equals("/database")) {
            json = "{\"status\":\"true\",\"data\":[" + query(db, base,
                    "SELECT 'database.zip' AS url, db_version_name FROM update_menu WHERE version_id = 1").get(0) + "]}";
        } else if (path.equals("/database.zip")) {
            sendFile(exchange, Files.readAllBytes(zip.toPath()), "application/zip");
        } else if (path.matches("/icon/[^/]+\\.png")) {
            try (Connection c = connect(db);
                 PreparedStatement s = c.prepareStatement("SELECT app_image FROM more_apps WHERE app_id = ?")) {
                s.setString(1, path.substring(6, path.length() - 4));
                ResultSet rows = s.executeQuery();
                if (rows.next()) {
                    sendFile(exchange, Base64.getMimeDecoder().decode(rows.getString(1)), "image/png");
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        if (json != null) {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /** Sends the bytes whole, or from a "Range: bytes=start-[end]" request as 206 with Content-Range. */
    static void sendFile(HttpExchange exchange, byte[] data, String type) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        int start = 0;
        int end = data.length - 1;
        int status = 200;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                end = Math.min(end, Integer.parseInt(bounds[1]));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            status = 206;
        }
        exchange.sendResponseHeaders(status, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, start, end - start + 1);
        }
    }

    /** The rows as JSON objects, every value a string; relative URLs (url, app_demo) point at this server. */
    static List<String> query(File db, String base, String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = connect(db); ResultSet r = c.createStatement().executeQuery(sql)) {
            while (r.next()) {
                StringBuilder row = new StringBuilder("{");
                for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
                    String name = r.getMetaData().getColumnName(i);
                    String value = r.getString(i) == null ? "" : r.getString(i);
                    if ((name.equals("url") || name.equals("app_demo")) && !value.isEmpty() && !value.contains("://")) {
                        value = base + value;
                    }
                    row.append(i > 1 ? "," : "").append(quote(name)).append(':').append(quote(value));
                }
                rows.add(row.append('}').toString());
            }
        }
        return rows;
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }
}
