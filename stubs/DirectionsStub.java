/*
 * Stand-in for the Google Directions API, for the tests and for local runs: it reaches no outside host.
 * GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng&key=.. answers the great-circle (haversine)
 * distance between the two pairs in whole metres as routes[0].legs[0].distance.value, with status OK;
 * an origin or destination that is not a lat,lng pair answers status NOT_FOUND; any other path answers 404.
 * Run it as: java stubs/DirectionsStub.java PORT (it listens on 127.0.0.1)
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DirectionsStub {
	
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
	
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", DirectionsStub::handle);
		server.start();
		return server;
	}
	
	static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		if (!exchange.getRequestURI().getPath().equals("/maps/api/directions/json")) {
			status = 404;
			body = "Not Found";
		} else {
			Map<String, String> params = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
			// The key parameter is ignored here. The real API answers REQUEST_DENIED without a
			// valid key.
			double[] origin = parseLatLng(params.get("origin"));
			double[] destination = parseLatLng(params.get("destination"));
			if (origin == null || destination == null) {
				body = "{\"status\":\"NOT_FOUND\",\"routes\":[]}";
			} else {
				// This is the straight great-circle distance. The real API gives a road route's
				// length.
				body = "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"distance\":{\"value\":"
						+ Math.round(haversine(origin, destination)) + "}}]}]}";
			}
		}
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
	
	static double[] parseLatLng(String value) {
		String[] parts = (value == null ? "" : value).split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	/** Great-circle distance in metres on a sphere of the earth's mean radius */
	static double haversine(double[] from, double[] to) {
		double dLat = Math.toRadians(to[0] - from[0]);
		double dLng = Math.toRadians(to[1] - from[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
