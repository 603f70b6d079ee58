package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sytadex.go.touchhelperex.data.ConfigDao;
import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.utils.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Properties;

/**
 * Loads the current weather from the weather server off the main thread, stores it and its status
 * in WeatherManager, tells the listeners on the main thread and stops itself. The server's address
 * is config 21 when set, else R.string.weather_server_url; the place asked for is config 12, else
 * the default locale's country. The server answers key=value lines: condition, description, code
 * and temperature (°F).
 */
public class WeatherService extends Service {

	static final int SERVER_CONFIG_ID = 21;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String server = new ConfigDao(getApplicationContext()).getConfigString(SERVER_CONFIG_ID);
		if (server == null || server.equals("")) {
			server = getString(R.string.weather_server_url);
		}
		String city = ConfigManager.getInstance(getApplicationContext()).getWeatherCity();
		if (city == null || city.equals("")) {
			city = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
		}
		final String url = server;
		final String place = city;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadWeather(url, place, handler);
			}
		}, "weather_load_thread").start();
		return START_NOT_STICKY;
	}

	private void loadWeather(String url, String city, Handler handler) {
		final WeatherManager manager = WeatherManager.getInstance();
		WeatherInfo weather = null;
		WeatherStatus status = new WeatherStatus();
		try {
			weather = requestWeather(url + "?city=" + URLEncoder.encode(city, "UTF-8"));
			status.status = WeatherStatus.SUCCESS;
		} catch (Exception e) {
			Logger.logException("WeatherService", e);
			status.status = WeatherStatus.FAILED;
		}
		status.time = System.currentTimeMillis();
		manager.update(weather, new WeatherStatus[] { status });
		final boolean loaded = weather != null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				manager.notifyListeners(loaded);
				stopSelf();
			}
		});
	}

	private WeatherInfo requestWeather(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		Properties values = new Properties();
		try {
			InputStream in = connection.getInputStream();
			values.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} finally {
			connection.disconnect();
		}
		WeatherInfo weather = new WeatherInfo();
		weather.condition = values.getProperty("condition");
		weather.description = values.getProperty("description");
		weather.code = Integer.parseInt(values.getProperty("code", "1"));
		weather.temperature = Float.parseFloat(values.getProperty("temperature", "-10000"));
		return weather;
	}
}
