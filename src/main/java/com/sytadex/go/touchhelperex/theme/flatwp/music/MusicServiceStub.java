package com.sytadex.go.touchhelperex.theme.flatwp.music;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder MusicService returns from onBind. The panels run in the service's process, so it is a
 * plain local binder that is itself the IMusicService.
 */
public abstract class MusicServiceStub extends Binder implements IMusicService {

	/**
	 * The service behind a binder from MusicService, or null for any other binder.
	 */
	public static IMusicService asInterface(IBinder binder) {
		if (binder instanceof IMusicService) {
			return (IMusicService) binder;
		}
		return null;
	}
}
