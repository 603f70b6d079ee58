package com.sytadex.go.touchhelperex.theme.flatwp.music;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;

import com.sytadex.go.utils.Logger;

import java.util.Random;

/**
 * Plays a queue of media store audio ids with one MediaPlayer. Repeat mode 0 stops after the last
 * song, 1 repeats the song and 2 the list; with shuffle on the next song is any other one. Every
 * change of song or play state is broadcast as "toucher_theme_flatwp_media_play_changed", and
 * every new queue is saved for MusicServiceHelper.savedQueue.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {

	static final String ACTION_PLAY_CHANGED = "toucher_theme_flatwp_media_play_changed";

	private static final String PREFS = "music_service";
	private static final String KEY_QUEUE = "queue";

	private static final String[] COLUMNS = {
		MediaStore.Audio.Media.TITLE,
		MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.ALBUM_ID,
	};

	private MediaPlayer player;
	// True once the current song is prepared, so position and duration can be read.
	private boolean prepared;
	private boolean playing;

	private long[] queue = new long[0];
	private int queuePosition = -1;
	private int repeatMode;
	private boolean shuffleOn;
	private final Random random = new Random();

	private String title;
	private String artist;
	private String album;
	private long albumId = -1;

	private final MusicServiceStub binder = new LocalBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		player.release();
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (repeatMode == 1) {
			player.start();
		} else if (repeatMode == 0 && !shuffleOn && queuePosition == queue.length - 1) {
			// The end of the list without repeat: stop on the last song.
			playing = false;
			notifyChange();
		} else {
			moveToNext();
		}
	}

	private void moveToNext() {
		if (queue.length == 0) {
			return;
		}
		if (shuffleOn && queue.length > 1) {
			// Any position but the current one.
			queuePosition = (queuePosition + 1 + random.nextInt(queue.length - 1)) % queue.length;
		} else {
			queuePosition = (queuePosition + 1) % queue.length;
		}
		openCurrent();
	}

	/**
	 * Loads the song at queuePosition and reads its title, artist and album. While the service is
	 * playing the song starts at once.
	 */
	private void openCurrent() {
		player.reset();
		prepared = false;
		title = null;
		artist = null;
		album = null;
		albumId = -1;
		if (queuePosition >= 0) {
			long id = queue[queuePosition];
			Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					COLUMNS, MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					title = cursor.getString(0);
					artist = cursor.getString(1);
					album = cursor.getString(2);
					albumId = cursor.getLong(3);
				}
				cursor.close();
			}
			try {
				player.setDataSource(this,
						ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
				player.prepare();
				prepared = true;
				if (playing) {
					player.start();
				}
			} catch (Exception e) {
				Logger.error("MusicService", e);
			}
		}
		// A song that cannot be opened does not play.
		playing = playing && prepared;
		notifyChange();
	}

	private void notifyChange() {
		sendBroadcast(new Intent(ACTION_PLAY_CHANGED));
	}

	private void saveQueue() {
		StringBuilder ids = new StringBuilder();
		for (long id : queue) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(id);
		}
		getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_QUEUE, ids.toString()).commit();
		MusicServiceHelper.savedQueue = queue;
	}

	/**
	 * The queue saved last; when none is saved, every song of the media store by title.
	 */
	static long[] loadQueue(Context context) {
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_QUEUE, "");
		if (saved.length() > 0) {
			String[] ids = saved.split(",");
			long[] list = new long[ids.length];
			for (int i = 0; i < ids.length; i++) {
				list[i] = Long.parseLong(ids[i]);
			}
			return list;
		}
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.IS_MUSIC + "!=0",
				null, MediaStore.Audio.Media.TITLE);
		if (cursor == null) {
			return null;
		}
		long[] list = new long[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			list[i] = cursor.getLong(0);
		}
		cursor.close();
		return list;
	}

	private class LocalBinder extends MusicServiceStub {

		@Override
		public long position() {
			return prepared ? player.getCurrentPosition() : -1;
		}

		@Override
		public long duration() {
			return prepared ? player.getDuration() : -1;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		@Override
		public int getRepeatMode() {
			return repeatMode;
		}

		@Override
		public boolean isShuffleOn() {
			return shuffleOn;
		}

		/**
		 * Shuffle and repeating one song exclude each other: shuffle turns repeat single into
		 * repeat list.
		 */
		@Override
		public void setShuffle(boolean on) {
			shuffleOn = on;
			if (on && repeatMode == 1) {
				repeatMode = 2;
			}
		}

		/**
		 * Repeat single turns shuffle off.
		 */
		@Override
		public void setRepeatMode(int mode) {
			repeatMode = mode;
			if (mode == 1) {
				shuffleOn = false;
			}
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getSubtitle() {
			return artist;
		}

		@Override
		public String getDetail() {
			return album;
		}

		@Override
		public long getSongId() {
			return queuePosition >= 0 ? queue[queuePosition] : -1;
		}

		@Override
		public long getAlbumId() {
			return albumId;
		}

		@Override
		public long[] getQueue() {
			return queue;
		}

		@Override
		public int getQueuePosition() {
			return queuePosition;
		}

		@Override
		public void open(long[] list, int position) {
			queue = list.clone();
			queuePosition = queue.length > 0 ? position : -1;
			saveQueue();
			openCurrent();
		}

		@Override
		public void prev() {
			if (queue.length > 0) {
				queuePosition = (queuePosition - 1 + queue.length) % queue.length;
				openCurrent();
			}
		}

		@Override
		public void next() {
			moveToNext();
		}

		@Override
		public void play() {
			if (prepared) {
				player.start();
				playing = true;
				notifyChange();
			}
		}

		@Override
		public void pause() {
			if (playing) {
				player.pause();
				playing = false;
				notifyChange();
			}
		}
	}
}
