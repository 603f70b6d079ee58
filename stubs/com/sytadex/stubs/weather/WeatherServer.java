// A stand-in for the weather server that WeatherService asks (the real one cannot be had here): a
// small HTTP server on 127.0.0.1 that holds a reading per place and answers GET ?city=PLACE with
// that place's key=value lines (condition, description, code 1-8, temperature in °F), or 404 for a
// place it has no reading for. Its data is key=value lines; a city=PLACE line opens each place's
// block.
// Start: java -cp target/classes com.sytadex.stubs.weather.WeatherServer PORT [FILE | key=value]...
package com.sytadex.stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {

	private final HttpServer server;

	/**
	 * Port 0 takes a free port.
	 */
	public WeatherServer(int port, String data) throws IOException {
		final Map<String, StringBuilder> readings = new HashMap<String, StringBuilder>();
		StringBuilder reading = null;
		for (String line : data.split("\n")) {
			if (line.startsWith("city=")) {
				reading = new StringBuilder();
				readings.put(line.substring(5).trim(), reading);
			} else if (reading != null) {
				reading.append(line).append('\n');
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getRawQuery();
				String city = query != null && query.startsWith("city=")
						? URLDecoder.decode(query.substring(5), "UTF-8") : "";
				StringBuilder reading = readings.get(city);
				if (reading == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = reading.toString().getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StringBuilder data = new StringBuilder();
		for (int i = 1; i < args.length; i++) {
			data.append(args[i].contains("=") ? args[i]
					: new String(Files.readAllBytes(Paths.get(args[i])), "UTF-8")).append('\n');
		}
		WeatherServer server = new WeatherServer(Integer.parseInt(args[0]), data.toString());
		System.out.println("weather stand-in at http://127.0.0.1:" + server.getPort() + "/weather");
	}
}
