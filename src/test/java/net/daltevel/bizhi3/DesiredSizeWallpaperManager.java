package net.daltevel.bizhi3;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Gives the host's wallpaper service a desired size: Robolectric's answers 0, which createScaledBitmap refuses.
 */
@Implements(WallpaperManager.class)
public class DesiredSizeWallpaperManager extends ShadowWallpaperManager {
	static final int WIDTH = 640;
	static final int HEIGHT = 480;

	@Implementation
	protected int getDesiredMinimumWidth() {
		return WIDTH;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return HEIGHT;
	}
}
