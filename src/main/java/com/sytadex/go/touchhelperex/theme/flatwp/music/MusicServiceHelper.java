package com.sytadex.go.touchhelperex.theme.flatwp.music;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.sytadex.go.utils.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds the panels to MusicService and keeps what they share: the bound service and the queue the
 * service saved last, which a panel hands back to a service that starts empty.
 */
public class MusicServiceHelper {

	/**
	 * Set when a binding connects; cleared when it disconnects or the last context unbinds.
	 */
	public static IMusicService service;

	/**
	 * Set once playQueue has handed a queue to the service.
	 */
	public static boolean queueRestored;

	/**
	 * The queue MusicService saved last. The first bind reads it from the service's preferences
	 * (or, when none was saved, takes every song of the media store).
	 */
	public static long[] savedQueue;

	/**
	 * The bindings of each context; a panel that rebinds after a disconnect adds a second one.
	 */
	private static final HashMap<Context, ArrayList<ServiceBinder>> connections =
		new HashMap<Context, ArrayList<ServiceBinder>>();

	/**
	 * Starts the service, so that playback goes on after the panels unbind, and binds to it.
	 * callback hears of the connection after service is set.
	 */
	public static void bindToService(Context context, ServiceConnection callback) {
		if (savedQueue == null) {
			savedQueue = MusicService.loadQueue(context);
		}
		Intent intent = new Intent(context, MusicService.class);
		context.startService(intent);
		ServiceBinder binder = new ServiceBinder(callback);
		if (context.bindService(intent, binder, 0)) {
			ArrayList<ServiceBinder> binders = connections.get(context);
			if (binders == null) {
				binders = new ArrayList<ServiceBinder>();
				connections.put(context, binders);
			}
			binders.add(binder);
		}
	}

	public static void unbindFromService(Context context) {
		ArrayList<ServiceBinder> binders = connections.remove(context);
		if (binders != null) {
			for (ServiceBinder binder : binders) {
				context.unbindService(binder);
			}
		}
		if (connections.isEmpty()) {
			service = null;
		}
	}

	/**
	 * Gives the service list as its queue from position; play starts playback at once.
	 */
	public static void playQueue(long[] list, int position, boolean play) {
		if (service == null || list == null) {
			return;
		}
		try {
			service.open(list, position);
			if (play) {
				service.play();
			}
			queueRestored = true;
		} catch (RemoteException e) {
			Logger.error("MusicServiceHelper", e);
		}
	}

	/**
	 * The album's cover from the media store (the song's own when the album id is unknown), or
	 * null when it has none.
	 */
	public static Bitmap getArtwork(Context context, long albumId, long songId) {
		Uri uri;
		if (albumId >= 0) {
			uri = ContentUris.withAppendedId(
				Uri.parse("content://media/external/audio/albumart"), albumId);
		} else if (songId >= 0) {
			uri = Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
		} else {
			return null;
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// No cover for this song.
			return null;
		}
	}

	private static class ServiceBinder implements ServiceConnection {

		private final ServiceConnection callback;

		ServiceBinder(ServiceConnection callback) {
			this.callback = callback;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = MusicServiceStub.asInterface(binder);
			callback.onServiceConnected(name, binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
			callback.onServiceDisconnected(name);
		}
	}
}
