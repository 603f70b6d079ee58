package com.sytadex.go.touchhelperex.theme.flatwp.music;

import android.os.RemoteException;

/**
 * What a panel asks of MusicService through its binder (see MusicServiceStub.asInterface). Times
 * are in ms; position and duration are -1 while no song is loaded. Repeat modes are 0 none,
 * 1 single and 2 list.
 */
public interface IMusicService {

	long position() throws RemoteException;

	long duration() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	int getRepeatMode() throws RemoteException;

	boolean isShuffleOn() throws RemoteException;

	void setShuffle(boolean on) throws RemoteException;

	void setRepeatMode(int repeatMode) throws RemoteException;

	/**
	 * The song's title, artist and album, or null while no song is loaded.
	 */
	String getTitle() throws RemoteException;

	String getSubtitle() throws RemoteException;

	String getDetail() throws RemoteException;

	/**
	 * The media store ids of the current song and its album, or -1.
	 */
	long getSongId() throws RemoteException;

	long getAlbumId() throws RemoteException;

	long[] getQueue() throws RemoteException;

	int getQueuePosition() throws RemoteException;

	/**
	 * Replaces the queue and loads the song at position, playing it if a song was playing.
	 */
	void open(long[] list, int position) throws RemoteException;

	void prev() throws RemoteException;

	void next() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;
}
