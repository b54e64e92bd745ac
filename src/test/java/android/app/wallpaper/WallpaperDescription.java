// Mends the host, not the app: Robolectric 4.18.1's wallpaper shadow names this API 36 class,
// which the sdk 35 jar lacks, so any use of WallpaperManager fails without it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
