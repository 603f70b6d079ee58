/*
 * Hosts the music widget's text panel, spinning record and play control, and keeps them in step
 * with a bound music service. Construction binds the service, registers a play-changed receiver
 * and starts a five-second progress loop on progressHandler. Service callbacks, broadcasts and
 * bindService all call scheduleRefresh, whose RefreshTask copies service state into the children,
 * while clicks from both panels reach onClick by button id. release tears down the binding,
 * receiver, handler and children.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.flatwp.music.MusicServiceHelper;
import com.sytadex.go.touchhelperex.theme.flatwp.music.IMusicService;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.utils.DensityUtils;
import com.sytadex.go.utils.Logger;

public class MusicLayout extends ViewGroup implements View.OnClickListener {

	private ImageView coverView;

	private ArtistDetailView artistDetailView;
	private MusicPlayControl playControl;
	private RecordView recordView;

	/**
	 * Message 15 drives the progress loop in MusicLayoutHandler; a pause removes it and a play
	 * sends it again.
	 */
	Handler progressHandler = new MusicLayoutHandler(this);

	ServiceConnection serviceConnection = new PlayerServiceConnection(this);

	/**
	 * Set by PlayerServiceConnection when the service drops while active, so the next connection
	 * restores the saved queue.
	 */
	protected boolean reconnecting;

	private PlayChangeReceiver playChangeReceiver;

	private long lastClickTime;

	private boolean playing;
	private int repeatMode;
	private boolean shuffleOn;

	private Bitmap defaultCover;

	private static final int discSize = DensityUtils.dipToPx(55);
	private static final int leftMargin = DensityUtils.dipToPx(6);
	private static final int stripHeight = DensityUtils.dipToPx(76);
	
	private static final int outerMargin = DensityUtils.dipToPx(6);
	private static final int layoutHeight = DensityUtils.dipToPx(121);
	private static final int controlOffset = DensityUtils.dipToPx(12);
	private static final int controlShift = DensityUtils.dipToPx(10);
	private static final int controlWidth = DensityUtils.dipToPx(177);

	IMusicService musicService;

	/**
	 * True from bindService until release; while false, onClick does nothing and
	 * PlayerServiceConnection does not rebind.
	 */
	boolean active;

	boolean serviceBound;
	
	/**
	 * Ids of the last loaded cover; songId starts at -1, so the first refresh loads a cover unless
	 * the service reports song -1 and album 0.
	 */
	private long albumId = 0;
	private long songId = -1;
		
	Toast toast;

	public MusicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MusicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MusicLayout(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		LinearLayout.LayoutParams lp = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
		lp.topMargin = outerMargin;
		lp.leftMargin = outerMargin;
		lp.rightMargin = outerMargin;
		setLayoutParams(lp);
		
		artistDetailView = new ArtistDetailView(getContext());
		artistDetailView.setOnClickListener(this);
		artistDetailView.setId(1);
		addView(artistDetailView);
		
		recordView = new RecordView(getContext());
		recordView.setId(3);
		addView(recordView);
		
		playControl = new MusicPlayControl(getContext());
		playControl.setId(2);
		playControl.setOnClickListener(this);
		addView(playControl);

		bindService();

		progressHandler.sendEmptyMessageDelayed(15, 5000);
		
		defaultCover = BitmapUtils.decodeResource(getResources(), R.drawable.no_ablum);
		playControl.setCover(defaultCover);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int w = r - l;
		int h = b - t;
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			switch(view.getId()) {
			case 0:
				int left = leftMargin;
				// Subtraction binds tighter than the shift, so this is (height − discSize) / 2,
				// centring the square vertically.
				int top = getHeight() - discSize >> 1;
				view.layout(left, top, left + discSize, top + discSize);
				break;
			case 1:
				left = 0;
				// Centres the strip in the fixed layoutHeight, not the actual height; with 180 and
				// a strip of 114, top is 33.
				top = layoutHeight - stripHeight >> 1;
				view.layout(left, top, w / 2 - leftMargin, top + stripHeight);
				break;
			case 2:
				left = w / 2 - controlOffset;
				// At a density of exactly 1.5, both the control and the record are moved left by
				// controlShift.
				if (DensityUtils.density == 1.5f) {
					left -= controlShift;
				}
				top = layoutHeight - stripHeight >> 1;
				view.layout(left, top, left + controlWidth, top + stripHeight);
				break;
			case 3:
				// The record is a layoutHeight-wide column over the full height, centred
				// horizontally; for w 600 and layoutHeight 180, left is 210.
				left = (w - layoutHeight) / 2;
				if (DensityUtils.density == 1.5f) {
					left -= controlShift;
				}
				top = 0;
				view.layout(left, top, left + layoutHeight, top + h);
				break;
			}
		}
	}
	
	private void bindService() {
		active = true;
		// Reuses a service MusicServiceHelper already holds; otherwise binding is asynchronous and
		// serviceBound stays false until PlayerServiceConnection sets it.
		if (MusicServiceHelper.service == null) {
			MusicServiceHelper.bindToService(getContext(), serviceConnection);
		} else {
			musicService = MusicServiceHelper.service;
			serviceBound = true;
		}
		if (playChangeReceiver == null) {
			playChangeReceiver = new PlayChangeReceiver(this);
			IntentFilter intentFilter = new IntentFilter(
				"toucher_theme_flatwp_media_play_changed");
			getContext().registerReceiver(playChangeReceiver, intentFilter);
		}
		scheduleRefresh();
	}

	final void updateProgress() {
		try {
			if (playControl != null && musicService != null) {
				long pos = musicService.position();
				long dur = musicService.duration();
				// A position of -1 or 0 shows an empty ring. Otherwise, for position 30000 and
				// duration 120000, (30000.1 / 120000) × 100 truncates to 25, and setProgress
				// clamps the result to 0–100.
				if(pos == -1 || pos == 0){
					playControl.setProgress(0);
				}else{
					int progress = (int) ((pos + 0.1) / dur * 100);
					playControl.setProgress(progress);
				}
			}
		} catch (Exception e) {
			Logger.error("MusicLayout", e);
		}
	}

	final void refreshState() throws RemoteException {
		// Does nothing until a service is held; after release musicService is null, so a pending
		// RefreshTask has no effect.
		if (musicService != null) {
			playing = musicService.isPlaying();
			if (playControl != null) {
				playControl.setPlaying(playing);
				updateProgress();
			}

			repeatMode = musicService.getRepeatMode();
			shuffleOn = musicService.isShuffleOn();

			if (artistDetailView != null) {
				artistDetailView.setTitle(musicService.getTitle());
				artistDetailView.setSubtitle(musicService.getSubtitle());
				artistDetailView.setDetail(musicService.getDetail());
				artistDetailView.setRepeatMode(repeatMode);
				artistDetailView.setShuffleOn(shuffleOn);
			}
			
			if (playControl != null) {
				long songId = musicService.getSongId();
				long albumId = musicService.getAlbumId();
				// Artwork is fetched only when the song or album id changes, with the bundled
				// default cover when none is found.
				if (this.songId != songId || this.albumId != albumId) {
					this.songId = songId;
					this.albumId = albumId;
					Bitmap cover = MusicServiceHelper.getArtwork(getContext(), albumId, songId);
					if (cover != null) {
						playControl.setCover(cover);
					} else {
						playControl.setCover(defaultCover);
					}
				}
			}
		}
	}

	void scheduleRefresh() {
		// Runs refreshState on this view's thread after 100 ms; each call posts its own task.
		postDelayed(new RefreshTask(this), 100);
	}

	@Override
	public void onClick(View v) {
		// Clicks count only while bound and active, and one within 500 ms of the last accepted
		// click is dropped, so clicks at 1000, 1300 and 1600 ms run the first and the third.
		if (serviceBound && active) {
			if (System.currentTimeMillis() - lastClickTime >= 500) {
				lastClickTime = System.currentTimeMillis();
			} else {
				return;
			}
			// Ids 0–2 come from MusicPlayControl's buttons and 15–16 from ArtistDetailView's.
			switch (v.getId()) {
			case 0: // Previous
				try {
					if (musicService != null) {
						musicService.prev();
					}
				} catch (RemoteException e) {
					Logger.error("MusicLayout", e);
				}
				break;
			case 1: // Next
				try {
					if (musicService != null) {
						musicService.next();
					}
				} catch (RemoteException e) {
					Logger.error("MusicLayout", e);
				}
				break;
			case 2: // Play / pause
				try {
					if (musicService != null) {
						long[] list = musicService.getQueue();
						// Play or pause follows the playing flag cached by the last refresh; a
						// null or empty queue shows a toast instead.
						if (list != null && list.length > 0) {
							if (playing) {
								musicService.pause();
								progressHandler.removeMessages(15);
								if (recordView != null) {
									recordView.stopSpin();
								}
							} else {
								musicService.play();
								if (recordView != null) {
									recordView.startSpin();
								}
								progressHandler.removeMessages(15);
								progressHandler.sendEmptyMessageDelayed(15, 5000);
							}
						} else {
							String text = getResources().getString(
								R.string.music_list_is_empty);
							showToast(text);
						}
					}
				} catch (RemoteException e) {
					Logger.error("MusicLayout", e);
				}
				break;
			case 15: // Repeat mode switch
				try {
					if (musicService != null && artistDetailView != null) {
						// Cycles 0 → 1 → 2 → 0, and any other mode sends nothing; both modes are
						// then read back from the service rather than assumed.
						if (repeatMode == 0) {
							musicService
								.setRepeatMode(1);
						} else if (repeatMode == 1) {
							musicService
								.setRepeatMode(2);
						} else if (repeatMode == 2) {
							musicService
								.setRepeatMode(0);
						}
						repeatMode = musicService.getRepeatMode();
						artistDetailView.setRepeatMode(repeatMode);

						shuffleOn = musicService.isShuffleOn();
						artistDetailView.setShuffleOn(shuffleOn);
					}
				} catch (RemoteException e) {
					Logger.error("MusicLayout", e);
				}
				break;
			case 16: // Shuffle mode switch
				try {
					if (musicService != null && artistDetailView != null) {
						// Toggles from the cached flag, then re-reads both modes as the repeat
						// case does.
						musicService.setShuffle(!shuffleOn);
						repeatMode = musicService.getRepeatMode();
						artistDetailView.setRepeatMode(repeatMode);

						shuffleOn = musicService.isShuffleOn();
						artistDetailView.setShuffleOn(shuffleOn);
					}
				} catch (RemoteException e) {
					Logger.error("MusicLayout", e);
				}
				break;
			}
		}
	}
	
	private void showToast(String text) {
		// One Toast is reused; cancelling it and showing it again 100 ms later through ToastTask
		// replaces any message still on screen.
		if (toast == null) {
			toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.cancel();
		postDelayed(new ToastTask(this), 100);
	}
	
	public void release() {
		// Child references are dropped and the service is unbound and cleared; active set to false
		// stops onClick and any rebind.
		coverView = null;
		artistDetailView = null;
		playControl = null;
		MusicServiceHelper.unbindFromService(getContext());
		musicService = null;
		active = false;
		if (playChangeReceiver != null) {
			getContext().unregisterReceiver(playChangeReceiver);
			playChangeReceiver = null;
		}
		if (progressHandler != null) {
			// Clearing all messages ends the progress loop before the handler reference is
			// dropped.
			progressHandler.removeCallbacksAndMessages(null);
			progressHandler = null;
		}
		removeAllViews();
	}
}
