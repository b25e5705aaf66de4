/*
 * Drives the app's launcher activity under Robolectric and checks, through its views, menu,
 * dialogs, toasts and saved preferences, the start cover, the thumbnail grid, the full-image
 * viewer, wallpaper setting and ad removal paid with points. Helpers launch through the manifest's
 * launch intent, advance the paused main looper by virtual time so posted work runs, and find
 * thumbnails by row and column. The AppConnect stub keeps a static instance and a static balance,
 * so the instance is released after each test, and each test that depends on the balance sets it
 * first.
 */
package net.daltevel.bizhi3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.waps.AppConnect;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class mainTest {
	private main activity;

	@After
	public void releasePointsService() {
		// AppConnect keeps one static instance holding the first context it was given; releasing
		// it lets the next test's getInstance bind to that test's application.
		AppConnect.getInstance(RuntimeEnvironment.getApplication()).finalize();
	}

	/** Starts the app as the host does: the activity that the manifest names as launcher. */
	private main launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// The cast holds only while the manifest's launcher is the main activity; setup runs it
		// through create, start and resume.
		return (main) Robolectric.buildActivity(launcher, intent).setup().get();
	}

	private void launchToGrid() throws Exception {
		activity = launch();
		// 100 ms of looper time lets the cover with its progress bar give way to the grid, as
		// startShowsCoverThenGridWithAd checks.
		idle(100);
	}

	private static void idle(long millis) {
		// idleFor moves the main looper's clock forward and runs every task due by then, including
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private ImageView thumbnail(int index) {
		TableLayout table = activity.findViewById(R.id.table);
		// Three thumbnails per row: index 32 gives row 10, column 2, the last of 33 images in 11
		// rows.
		return (ImageView) ((TableRow) table.getChildAt(index / 3)).getChildAt(index % 3);
	}

	private void open(int index) {
		thumbnail(index).performClick();
		// 500 ms lets the loading overlay go and the switcher appear, as
		// tapShowsOverlayThenFullImage checks.
		idle(500);
	}

	private int shownImage() {
		ImageSwitcher switcher = activity.findViewById(R.id.switcher);
		// The resource id that the shown drawable was made from names the image, so index 4 yields
		// R.raw.b05.
		return shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId();
	}

	/** A fling across the switcher: negative dx to the left, positive to the right. */
	private void fling(float dx) {
		ImageSwitcher switcher = activity.findViewById(R.id.switcher);
		long t = SystemClock.uptimeMillis();
		// The stroke is centred on x = 160: dx = -200 goes down at 260, moves to 160 and lifts at
		// 60, with events 20 ms apart.
		float x = 160 - dx / 2;
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, 200, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, 200, 0));
	}

	private Menu preparedMenu() {
		Menu menu = new RoboMenu(activity);
		// Items are added only by the activity's own prepare step, so the size reflects what it
		// chose to offer.
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private void select(int itemId) {
		activity.onOptionsItemSelected(new RoboMenuItem(itemId));
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private int savedShowad() {
		// A missing key reads as 1, so 1 means both "ads shown" and "never saved".
		return activity.getSharedPreferences(main.PREFS_NAME, Context.MODE_PRIVATE).getInt("showad", 1);
	}

	@Test
	@Config(qualifiers = "w480dp")
	public void startShowsCoverThenGridWithAd() throws Exception {
		activity = launch();
		ProgressBar progress = activity.findViewById(R.id.progressbar);
		// The maximum matches the 33 thumbnails the grid later holds.
		assertEquals(33, progress.getMax());
		assertNull(activity.findViewById(R.id.table));

		idle(100);
		assertNull(activity.findViewById(R.id.progressbar));
		TableLayout table = activity.findViewById(R.id.table);
		assertEquals(11, table.getChildCount());
		for (int row = 0; row < 11; row++) {
			assertEquals(3, ((TableRow) table.getChildAt(row)).getChildCount());
		}
		Bitmap last = ((BitmapDrawable) thumbnail(32).getDrawable()).getBitmap();
		// The expected thumbnail size holds under the 480dp-wide configuration this test sets.
		assertEquals(156, last.getWidth());
		assertEquals(130, last.getHeight());
		// The thumbnail is a scaled copy, so the check goes through the bitmap it was made from to
		// reach R.raw.b33.
		assertEquals(R.raw.b33, shadowOf(shadowOf(last).getCreatedFromBitmap()).getCreatedFromResId());
		assertEquals(156, thumbnail(32).getLayoutParams().width);
		assertEquals(130, thumbnail(32).getLayoutParams().height);
		assertEquals("永久移除广告请按菜单键", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.AdLinearLayout)).getChildCount());
	}

	@Test
	public void tapShowsOverlayThenFullImage() throws Exception {
		launchToGrid();
		thumbnail(4).performClick();
		assertNotNull(activity.findViewById(R.id.pbar));
		assertNull(activity.findViewById(R.id.switcher));
		// A second tap while the overlay shows opens nothing more.
		thumbnail(7).performClick();

		idle(500);
		assertNull(activity.findViewById(R.id.pbar));
		assertEquals(R.raw.b05, shownImage());
	}

	@Test
	public void flingLeftShowsNextAndRightShowsPrevious() throws Exception {
		launchToGrid();
		open(1);
		// Starting at index 1 (b02), one left fling advances to b03, and two right flings go back
		// to b01.
		fling(-200);
		assertEquals(R.raw.b03, shownImage());
		fling(200);
		fling(200);
		assertEquals(R.raw.b01, shownImage());
	}

	@Test
	public void flingsStayAtFirstAndLastImage() throws Exception {
		launchToGrid();
		open(0);
		fling(200);
		assertEquals(R.raw.b01, shownImage());
		fling(-200);
		assertEquals(R.raw.b02, shownImage());

		// A new launch: Robolectric's ViewAnimator shadow keeps the shown child through removeAllViews.
		launchToGrid();
		open(32);
		fling(-200);
		assertEquals(R.raw.b33, shownImage());
		fling(200);
		assertEquals(R.raw.b32, shownImage());
	}

	@Test
	public void backClosesImageThenEndsApp() throws Exception {
		launchToGrid();
		open(0);
		activity.onBackPressed();
		assertNull(activity.findViewById(R.id.switcher));
		assertNotNull(activity.findViewById(R.id.table));
		assertFalse(activity.isFinishing());

		// An array holds the status because the anonymous class can only capture effectively final
		// locals.
		int[] exitStatus = { -1 };
		// System.exit would end the test JVM; this manager records the status and throws instead,
		// while the empty checkPermission lets every other check pass, including resetting the
		// manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			activity.onBackPressed();
		} catch (SecurityException expected) {
		} finally {
			// Restored in finally so later tests run without the intercepting manager even if
			// onBackPressed ends differently.
			System.setSecurityManager(null);
		}
		assertEquals(0, exitStatus[0]);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void menuOffersWallpaperOnlyOnFullView() throws Exception {
		launchToGrid();
		Menu menu = preparedMenu();
		assertEquals(1, menu.size());
		assertEquals("移除广告", menu.findItem(5).getTitle().toString());

		open(0);
		menu = preparedMenu();
		assertEquals(2, menu.size());
		assertEquals("设置为壁纸", menu.findItem(3).getTitle().toString());
	}

	@Test
	@Config(shadows = DesiredSizeWallpaperManager.class)
	public void setWallpaperScalesShownImage() throws Exception {
		launchToGrid();
		open(2);
		// Item 3 sets the wallpaper: a toast shows at once, and the scaling and setting finish
		// only after the looper idles.
		select(3);
		assertEquals("正在设置壁纸，请稍候...", ShadowToast.getTextOfLatestToast());

		idle(500);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The shadow's desired size is used here because the default 0 would make
		// createScaledBitmap fail.
		assertEquals(DesiredSizeWallpaperManager.WIDTH, wallpaper.getWidth());
		assertEquals(DesiredSizeWallpaperManager.HEIGHT, wallpaper.getHeight());
		assertEquals(R.raw.b03, shadowOf(shadowOf(wallpaper).getCreatedFromBitmap()).getCreatedFromResId());
		assertEquals("设置壁纸成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removeAdsSpendsPointsAndStaysRemoved() throws Exception {
		launchToGrid();
		AppConnect.getInstance(activity).setPoints(150);
		select(5);
		AlertDialog confirm = latestDialog();
		assertEquals("您的积分总数为150，继续操作将扣除100个积分，是否继续？", message(confirm));

		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs tasks already due, such as the spend request; the further 500 ms lets
		// delayed ones run.
		idle(0);
		idle(500);
		// 150 minus the 100 spent leaves 50.
		assertTrue(message(latestDialog()).startsWith("您的当前积分总额为:50，"));
		assertNull(activity.findViewById(R.id.AdLinearLayout));
		// 0 is the saved flag that keeps ads away on later launches.
		assertEquals(0, savedShowad());

		int toasts = ShadowToast.shownToastCount();
		launchToGrid();
		// A relaunch with showad 0 shows no toast and leaves the ad container empty.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.AdLinearLayout)).getChildCount());
	}

	@Test
	public void removeAdsWithTooFewPointsOffersWallAndKeepsAd() throws Exception {
		launchToGrid();
		// 99 is one point short of the 100 required.
		AppConnect.getInstance(activity).setPoints(99);
		select(5);
		AlertDialog notEnough = latestDialog();
		assertTrue(message(notEnough).startsWith("移除广告需要100点积分，您的积分(总数99)不足"));

		int toasts = ShadowToast.shownToastCount();
		notEnough.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// The positive button opens the offer wall, which in the stub shows exactly one toast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertNotNull(activity.findViewById(R.id.AdLinearLayout));
		assertEquals(1, savedShowad());
	}

	@Test
	public void removeAdsWithoutBalanceSaysFetchFailed() throws Exception {
		launchToGrid();
		AppConnect.getInstance(activity).setPoints(150);
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the stub's isOnline false, so the balance request fails.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		select(5);
		assertEquals("获取积分余额失败", message(latestDialog()));
		assertNotNull(activity.findViewById(R.id.AdLinearLayout));
	}

	@Test
	public void otherMenuItemsOpenBrowserAndOfferWall() throws Exception {
		launchToGrid();
		select(2);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://apps.example", browser.getDataString());

		int toasts = ShadowToast.shownToastCount();
		select(4);
		// Item 4 opens the offer wall, counted by its single toast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void appVersionNameIsManifestsOrEmpty() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("1.0", main.getAppVersionName(app));
		// An unknown package name makes getAppVersionName return an empty string.
		assertEquals("", main.getAppVersionName(new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "no.such.package";
			}
		}));
	}
}
