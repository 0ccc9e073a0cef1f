// Stand-in for the app's backend server (http://backend.example/imchauffer/... and http://chatapp.example/..., one backend),
// which can't be had here. It keeps companies and users read from a data file (stubs/data/backend.tsv), answers the API
// that the app calls from them, sets block flags in memory, and serves the picture files named in the data.
// The app reaches it by a setting: the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<its port>.
// Alone: java stubs/host/stubs/Backend.java stubs/data/backend.tsv 18089
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    private static final String NOT_FOUND = "{\"msg\":\"Not found\"}";
    private final Map<String, Map<String, String>> companies = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final File dir;
    private final ServerSocket server;

    public Backend(File data, int port) throws IOException {
        dir = data.getAbsoluteFile().getParentFile();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\t");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                record.put(fields[i].substring(0, eq), fields[i].substring(eq + 1));
            }
            if (fields[0].equals("company")) companies.put(record.get("company_id"), record);
            else users.put(record.get("id"), record);
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> answer(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        new Backend(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("backend stand-in on 127.0.0.1:" + args[1]);
        Thread.sleep(Long.MAX_VALUE);
    }

    public void stop() throws IOException {
        server.close();
    }

    private void answer(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String request = in.readLine();
            int length = 0;
            for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            in.skip(length);
            // the target is all between the first and the last space
            String target = request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
            if (target.startsWith("http://")) target = target.substring(target.indexOf('/', 7));
            if (target.startsWith("/imchauffer/")) target = target.substring(11);
            int q = target.indexOf('?');
            String path = q < 0 ? target.substring(1) : target.substring(1, q);
            Map<String, String> params = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String json = api(path, params);
            File file = new File(dir, path);
            boolean picture = json == null && file.isFile();
            byte[] body = picture ? Files.readAllBytes(file.toPath())
                    : (json == null ? NOT_FOUND : json).getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + (json != null || picture ? "200 OK" : "404 Not Found")
                    + "\r\nContent-Type: " + (picture ? "image/png" : "application/json") + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The reply to an API call, or null when the path names none. */
    private synchronized String api(String path, Map<String, String> params) {
        switch (path) {
            case "api/company-view-detail":
                return list("company-list", companies.get(params.get("company_id")));
            case "api/user-detail":
                return list("viewdetail", users.get(params.get("id")));
            case "api/block-user-list":
                List<Map<String, String>> blocked = new ArrayList<>();
                for (Map<String, String> user : users.values()) {
                    if (user.get("company_name").equals(params.get("company_name")) && user.get("block").equals("1")) blocked.add(user);
                }
                return "{\"msg\":\"Success\",\"detail\":" + array(blocked) + "}";
            case "api/block-user":
                return block(users.get(params.get("id")), params.get("block"));
            case "api/block-company":
                return block(companies.get(params.get("company_id")), params.get("block"));
            default:
                return null;
        }
    }

    private static String block(Map<String, String> record, String block) {
        if (record == null) return NOT_FOUND;
        record.put("block", block);
        return "{\"msg\":\"Success\"}";
    }

    private static String list(String key, Map<String, String> record) {
        if (record == null) return NOT_FOUND;
        List<Map<String, String>> records = new ArrayList<>();
        records.add(record);
        return "{\"msg\":\"Success\",\"" + key + "\":" + array(records) + "}";
    }

    private static String array(List<Map<String, String>> records) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> record : records) {
            if (json.length() > 1) json.append(',');
            json.append('{');
            for (Map.Entry<String, String> field : record.entrySet()) {
                if (json.charAt(json.length() - 1) != '{') json.append(',');
                json.append(quote(field.getKey())).append(':').append(quote(field.getValue()));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
