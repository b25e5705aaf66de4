// Test host work-around: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35
// classes lack; without it WallpaperManager fails to load (NoClassDefFoundError). It stays empty.
package android.app.wallpaper;

public final class WallpaperDescription {
}
