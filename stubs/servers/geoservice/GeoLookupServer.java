// Stand-in for the geo-lookup web service GdprManager asks: answers this machine's country (default locale) over HTTP on 127.0.0.1.
package geoservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import zaldavo.GdprManager;

public class GeoLookupServer {
    private final HttpServer server;

    private GeoLookupServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Listens on an ephemeral port of 127.0.0.1 and points GdprManager's lookup at it. A country
     * that the locale does not name is answered with 404, which the lookup reads as "Unknown".
     */
    public static GeoLookupServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/geo/get-country-code", exchange -> {
            String country = Locale.getDefault().getCountry();
            byte[] body = ("\"" + country + "\"").getBytes(StandardCharsets.UTF_8);
            if (country.length() != 2) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty(GdprManager.GEO_LOOKUP_URL_PROPERTY, "http://127.0.0.1:"
                + server.getAddress().getPort() + "/geo/get-country-code");
        return new GeoLookupServer(server);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(GdprManager.GEO_LOOKUP_URL_PROPERTY);
    }
}
