/*
 * Stand-in for the game's ranking server, which is not part of this project and can't be had.
 * It keeps the players in memory and answers from what it was sent, on this machine only:
 *
 *     java stubs/RankServer.java PORT
 *
 * then point the app at it with -Ddraggen.url=http://127.0.0.1:PORT/fr/draggen_req.php
 *
 * req=createId&elo=E                   a new id
 * req=update&id=I&elo=E                stores the Elo, answers ok
 * req=updateInfo&id=I&name=..&birth_year=..&gender=..   stores the profile, answers ok
 * req=getClassement&elo=E              the rank "R/T" of E among the stored Elos
 * req=getFullClassement[&id=I]         an HTML table of the players by Elo, that id's row marked
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RankServer {

    /** Players by id: their Elo and profile fields. */
    private static final Map<Integer, Map<String, String>> PLAYERS = new TreeMap<>();

    public static void main(String[] args_p) throws Exception {
        int port = Integer.parseInt(args_p[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", RankServer::handle);
        server.start();
        System.out.println("RankServer on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange_p) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange_p.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        String answer;
        int status = 200;
        synchronized (PLAYERS) {
            answer = answer(query);
        }
        if (answer == null) {
            status = 400;
            answer = "bad request";
        }
        byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
        exchange_p.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange_p.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange_p.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(Map<String, String> query_p) {
        String req = query_p.getOrDefault("req", "");
        switch (req) {
            case "createId": {
                if (!query_p.containsKey("elo"))
                    return null;
                int id = PLAYERS.isEmpty() ? 1 : ((TreeMap<Integer, Map<String, String>>) PLAYERS).lastKey() + 1;
                player(id).put("elo", query_p.get("elo"));
                return "" + id;
            }
            case "update":
            case "updateInfo": {
                if (!query_p.containsKey("id"))
                    return null;
                Map<String, String> player = player(Integer.parseInt(query_p.get("id")));
                for (String key : new String[] {"elo", "name", "birth_year", "gender"})
                    if (query_p.containsKey(key))
                        player.put(key, query_p.get(key));
                return "ok";
            }
            case "getClassement": {
                if (!query_p.containsKey("elo"))
                    return null;
                int elo = Integer.parseInt(query_p.get("elo"));
                int above = 0;
                for (Map<String, String> player : PLAYERS.values())
                    if (elo(player) > elo)
                        above++;
                return (above + 1) + "/" + Math.max(PLAYERS.size(), above + 1);
            }
            case "getFullClassement": {
                List<Map.Entry<Integer, Map<String, String>>> ranked = new ArrayList<>(PLAYERS.entrySet());
                ranked.sort((a, b) -> elo(b.getValue()) - elo(a.getValue()));
                StringBuilder html = new StringBuilder("<html><body><table>\n<tr><th>#</th><th>name</th><th>Elo</th></tr>\n");
                int rank = 1;
                for (Map.Entry<Integer, Map<String, String>> entry : ranked) {
                    boolean me = ("" + entry.getKey()).equals(query_p.get("id"));
                    html.append(me ? "<tr class=\"me\"><td><b>" : "<tr><td>").append(rank++)
                            .append(me ? "</b>" : "").append("</td><td>")
                            .append(escape(entry.getValue().getOrDefault("name", "#" + entry.getKey())))
                            .append("</td><td>").append(elo(entry.getValue())).append("</td></tr>\n");
                }
                return html.append("</table></body></html>").toString();
            }
            default:
                return null;
        }
    }

    private static Map<String, String> player(int id_p) {
        return PLAYERS.computeIfAbsent(id_p, id -> new HashMap<>());
    }

    private static int elo(Map<String, String> player_p) {
        try {
            return Integer.parseInt(player_p.getOrDefault("elo", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String text_p) {
        return text_p.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
