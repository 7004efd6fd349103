/*
 * Stand-in for the SoundCloud API, for running and testing the app on this machine: a small HTTP
 * server that answers the two requests the app makes by filtering tracks.tsv beside this file,
 *   GET /tracks[?genres=G1,G2]   the tracks of those genres, or every track
 *   GET /users/ID/tracks         the tracks of that user
 * each as a JSON array of tracks, and serves the artwork paths that the data names as plain
 * placeholder images. Streams are not served: the device's media player is the host's part.
 * Start: java stubs/ScServer.java [port]   (port 0 takes a free one; it prints the one it took)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

public class ScServer {

    private static final List<String[]> TRACKS = new ArrayList<>();
    private static String base;

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path data = Paths.get(System.getProperty("sc.data", "stubs/tracks.tsv"));
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                TRACKS.add(Arrays.copyOf(line.split("\t"), 9));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ScServer::handle);
        server.start();
        System.out.println("SoundCloud API stand-in listening on " + base);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (path.startsWith("/images/")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((path.hashCode() & 0xFF) / 255f, 0.6f, 0.8f);
            Graphics graphics = image.getGraphics();
            graphics.setColor(color);
            graphics.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (path.equals("/tracks")) {
            List<String> genres = new ArrayList<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("genres=")) {
                    for (String genre : URLDecoder.decode(param.substring(7), "UTF-8").split(",")) {
                        genres.add(genre.trim().toLowerCase());
                    }
                }
            }
            sendTracks(exchange, 3, genres);
        } else if (parts.length == 4 && parts[1].equals("users") && parts[3].equals("tracks")) {
            sendTracks(exchange, 1, Arrays.asList(parts[2]));
        } else {
            send(exchange, 404, "application/json", "{\"errors\":[{\"error_message\":\"404 - Not Found\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The tracks whose column holds one of the values, all tracks for no values. */
    private static void sendTracks(HttpExchange exchange, int column, List<String> values) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] t : TRACKS) {
            if (!values.isEmpty() && !values.contains(t[column].toLowerCase())) {
                continue;
            }
            String url = base + "/tracks/" + t[0];
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"id\":").append(t[0])
                    .append(",\"title\":").append(quote(t[5]))
                    .append(",\"duration\":").append(t[4])
                    .append(",\"genre\":").append(quote(t[3]))
                    .append(",\"artwork_url\":").append(t[8] == null || t[8].isEmpty() ? "null" : quote(base + t[8]))
                    .append(",\"stream_url\":").append(quote(url + "/stream"))
                    .append(",\"permalink_url\":").append(quote(base + "/" + t[2].replace(' ', '-').toLowerCase()
                            + "/" + t[5].replace(' ', '-').toLowerCase()))
                    .append(",\"downloadable\":").append(t[6])
                    .append(",\"download_url\":").append(Boolean.parseBoolean(t[6]) ? quote(url + "/download") : "null")
                    .append(",\"original_format\":").append(quote(t[7]))
                    .append(",\"user\":{\"id\":").append(t[1]).append(",\"username\":").append(quote(t[2])).append("}}");
        }
        send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
