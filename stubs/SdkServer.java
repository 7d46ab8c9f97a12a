// Stand-in for the SDK's server, for trying the SDK on this machine: one file on the JDK's
// HttpServer, run as `java stubs/SdkServer.java PORT`. It keeps uploads, captchas (printed here),
// bound emails and reports in memory, and answers the custom and Google DNS services by resolving
// the name itself. GET /report lists the reports kept.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

public class SdkServer {
    static final String[] SIGN_KEYS = {"YOUR_RELEASE_SIGN_KEY", "YOUR_DEBUG_SIGN_KEY"};
    static final long REBIND_COOLDOWN_SECONDS = 7 * 24 * 3600;
    static final Map<Integer, Integer> imageStatus = new HashMap<>();
    static final Map<String, String> captchas = new HashMap<>();
    static final Map<String, String> boundUsers = new HashMap<>();
    static final Map<String, Long> bindTimes = new HashMap<>();
    static final List<Map<String, String>> reports = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String answer;
            try {
                answer = handle(exchange);
            } catch (Exception e) {
                answer = "{\"code\":500,\"message\":\"" + escape(String.valueOf(e)) + "\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("SDK server on port " + args[0]);
    }

    static synchronized String handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> in = type.startsWith("multipart/") ? multipart(body, type.split("boundary=")[1])
                : form(body.isEmpty() ? exchange.getRequestURI().getRawQuery() : body);
        String sign = String.valueOf(exchange.getRequestHeaders().getFirst("sign"));
        String email = in.get("email");
        switch (path) {
            case "/image/upload":
            case "/image/uploadById": {
                String signed = in.get("gameId") + in.get("worldId") + in.get("actorId")
                        + URLDecoder.decode(in.get("actorName"), StandardCharsets.UTF_8) + in.get("channelId");
                if (!signed(signed, sign)) return "{\"code\":401,\"msg\":\"bad sign\"}";
                if (!in.containsKey("file")) return "{\"code\":400,\"msg\":\"no file\"}";
                int id = in.containsKey("imageId") ? Integer.parseInt(in.get("imageId")) : imageStatus.size() + 1;
                if (in.containsKey("imageId") && !imageStatus.containsKey(id)) return "{\"code\":404,\"msg\":\"no such image\"}";
                imageStatus.put(id, 0);
                System.out.println("image " + id + ": " + in.get("file").length() + " bytes from actor " + in.get("actorId"));
                return "{\"code\":200,\"msg\":\"ok\",\"result\":{\"imageId\":" + id + ",\"url\":\"/image/" + id + "\"}}";
            }
            case "/image/status": {
                if (!signed(in.get("time"), sign)) return "{\"code\":401,\"msg\":\"bad sign\"}";
                Integer status = imageStatus.get(Integer.parseInt(in.get("imageId")));
                return status == null ? "{\"code\":0,\"msg\":\"no such image\"}"
                        : "{\"code\":0,\"msg\":\"ok\",\"result\":{\"imageId\":" + in.get("imageId") + ",\"status\":" + status + "}}";
            }
            case "/email/send": {
                String captcha = String.format("%06d", new Random().nextInt(1000000));
                captchas.put(email, captcha);
                System.out.println("captcha for " + email + " (type " + in.get("type") + "): " + captcha);
                return "{\"code\":0,\"message\":\"sent\"}";
            }
            case "/email/check":
            case "/email/login":
            case "/email/bind": {
                if (in.get("captcha") == null || !in.get("captcha").equals(captchas.get(email))) {
                    return "{\"code\":100201470,\"message\":\"wrong captcha\"}";
                }
                captchas.remove(email);
                if (path.equals("/email/check")) return "{\"code\":0,\"message\":\"ok\"}";
                if (path.equals("/email/bind") && "5".equals(in.get("type"))) {
                    bindTimes.remove(email);
                    return "{\"code\":0,\"message\":\"unbound\",\"userId\":\"" + boundUsers.remove(email) + "\"}";
                }
                if (path.equals("/email/bind") || !boundUsers.containsKey(email)) {
                    boundUsers.putIfAbsent(email, String.valueOf(100000 + boundUsers.size()));
                    bindTimes.put(email, System.currentTimeMillis() / 1000);
                }
                return "{\"code\":0,\"message\":\"ok\",\"userId\":\"" + boundUsers.get(email) + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
            }
            case "/email/queryBind": {
                if (!boundUsers.containsKey(email)) return "{\"code\":100201469,\"message\":\"not bound\"}";
                long left = bindTimes.get(email) + REBIND_COOLDOWN_SECONDS - System.currentTimeMillis() / 1000;
                return "{\"code\":0,\"message\":\"bound\",\"result\":" + Math.max(0, left) + "}";
            }
            case "/report":
                if (exchange.getRequestMethod().equals("GET")) {
                    return reports.stream().map(r -> r.entrySet().stream()
                            .map(e -> "\"" + e.getKey() + "\":\"" + escape(e.getValue()) + "\"")
                            .collect(Collectors.joining(",", "{", "}"))).collect(Collectors.joining(",\n", "[", "]\n"));
                }
                reports.add(in);
                return "{\"code\":0,\"message\":\"ok\"}";
            case "/httpdns":
                return java.util.Arrays.stream(InetAddress.getAllByName(in.get("host")))
                        .map(InetAddress::getHostAddress).collect(Collectors.joining(";"));
            case "/resolve": {
                // Google's JSON DNS API gives each answer a name, type, TTL and data, honours the
                // type parameter (default 1), and reports a name it cannot find as Status 3 with
                // no Answer. This stub ignores type, returns only IPv4 addresses as type 1 with
                // data alone, and on an unknown name getAllByName throws, so the client gets
                // main's code-500 JSON instead.
                String answers = java.util.Arrays.stream(InetAddress.getAllByName(in.get("name")))
                        .filter(a -> a instanceof Inet4Address)
                        .map(a -> "{\"type\":1,\"data\":\"" + a.getHostAddress() + "\"}").collect(Collectors.joining(","));
                return "{\"Status\":0,\"Answer\":[" + answers + "]}";
            }
            default:
                return "{\"code\":404,\"message\":\"no such path\"}";
        }
    }

    /** The text as the inside of a JSON string. */
    static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    static boolean signed(String text, String sign) throws Exception {
        for (String key : SIGN_KEYS) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((text + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            if (hex.toString().equals(sign)) return true;
        }
        return false;
    }

    static Map<String, String> form(String query) {
        Map<String, String> fields = new HashMap<>();
        if (query == null) return fields;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** The parts' values by name; a file part's bytes stay as ISO-8859-1 text. */
    static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, part.length() - 2);
            fields.put(name, head.contains("filename=") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
