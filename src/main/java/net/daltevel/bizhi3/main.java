/*
 * Shows a grid of 33 bundled images, lets the user open one full size, swipe through the rest and
 * set it as the wallpaper. onCreate shows a cover screen while a Runnable posted to a Handler
 * decodes and scales one thumbnail per pass into an 11-by-3 table, then swaps in the main layout.
 * The viewer opens and closes by adding and removing the switcher and a progress panel in a frame.
 * Whether each has that frame as parent is the state that taps, the menu and Back check. A points
 * balance fetched through AppConnect drives dialogs that can spend 100 points and store a flag
 * that hides the ad bar.
 */
package net.daltevel.bizhi3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.io.IOException;

public class main extends Activity implements UpdatePointsNotifier {
	private Handler handler;
	private TableLayout table;
	protected TableRow currTableRow;
	private FrameLayout frame;
	/**
	 * Index of the image in the full-size viewer, set by a thumbnail tap, moved by flings and read
	 * when setting the wallpaper.
	 */
	private int curSwitcherIdx;
	private Runnable runnable;
	/**
	 * Index of the next thumbnail the loading Runnable will build. It counts from 0 up to rowCount
	 * * colCount.
	 */
	private int currIdx = 0;
	private LinearLayout pbar;
	private int screenWidth;
	/**
	 * Thumbnail size in pixels, computed once in onCreate from the screen width.
	 */
	private int newWidth;
	private int newHeight;
	private LinearLayout mainLayout;
	/**
	 * rowCount * colCount is 33, matching raw images b01 to b33. Each index is added to R.raw.b01
	 * to get a resource id.
	 */
	private static final int rowCount = 11;
	private static final int colCount = 3;
	private static final int imgDelta = 2;
	private static final int borderWidth = 3;
	private ImageView switchimage1;
	private ImageView switchimage2;
	private ImageSwitcher switcher;
	private ProgressBar progressbar;
	private int showad; // 是否显示广告
	public static final String PREFS_NAME = "BiZhiShuimo"; // 保存配置用的文件名
	private int totalMoney; // 金额
	private int moneyMode = 0; // 获取金额写入的算法标致，0为显示标致，1为扣钱标致

	/**
	 * Returns an empty string if the version name is null or empty, or if any exception is thrown
	 * while looking it up.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
		return versionName;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	private AdView adview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConnect.getInstance(this);
		setContentView(R.layout.cover);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to 1 when the key has never been stored, so ads show until points are spent.
		showad = settings.getInt("showad", 1);

		LayoutInflater inflater = LayoutInflater.from(this);
		mainLayout = (LinearLayout) inflater.inflate(R.layout.main, null);
		table = (TableLayout) mainLayout.findViewById(R.id.table);
		currIdx = 0;
		handler = new Handler();

		frame = (FrameLayout) mainLayout.findViewById(R.id.frame);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		// Three columns share the width left after both borders and the two gaps. For a 480-pixel
		// screen: (480 - 6 - 4) / 3 = 156 with integer division.
		newWidth = (screenWidth - borderWidth * 2 - imgDelta * (colCount - 1))
				/ colCount;
		// Keeps an 800:960 ratio. For the 156 example: 156 * 800 / 960 = 130.
		newHeight = (newWidth * 800) / 960;
		// Looked up on the activity, not on mainLayout, because the cover layout is the content
		// view at this point.
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		progressbar.setMax(rowCount * colCount);
		progressbar.setProgress(0);

		switchimage1 = new ImageView(this);
		switchimage2 = new ImageView(this);
		switchimage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		switchimage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		switcher = (ImageSwitcher) mainLayout.findViewById(R.id.switcher);

		pbar = (LinearLayout) mainLayout.findViewById(R.id.pbar);
		// The panel stays detached except while a tapped image is being opened.
		frame.removeView(pbar);
		final GestureDetector mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						int res;
						// A rightward fling (positive velocity) goes to the previous image. Any
						// other fling goes to the next one.
						if (velocityX > 0) {
							// last page
							curSwitcherIdx--;
							// At either end the index is put back and nothing is shown, so it
							// stays within 0 to 32.
							if (curSwitcherIdx < 0) {
								curSwitcherIdx = 0;
								return false;
							}
							switcher.setInAnimation(AnimationUtils
									.loadAnimation(main.this, R.anim.right_in));
							switcher.setOutAnimation(AnimationUtils
									.loadAnimation(main.this, R.anim.right_out));
						} else {
							curSwitcherIdx++;
							if (curSwitcherIdx >= rowCount * colCount) {
								curSwitcherIdx = rowCount * colCount - 1;
								return false;
							}
							switcher.setInAnimation(AnimationUtils
									.loadAnimation(main.this, R.anim.left_in));
							switcher.setOutAnimation(AnimationUtils
									.loadAnimation(main.this, R.anim.left_out));
						}
						// This relies on the raw ids b01 to b33 being consecutive, as they are in
						// R.raw.
						res = R.raw.b01 + curSwitcherIdx;
						// The new image goes into whichever of the two views is hidden, and
						// showNext then animates it in.
						if (switcher.getCurrentView() == switchimage1) {
							switchimage2.setImageResource(res);
						} else {
							switchimage1.setImageResource(res);
						}
						switcher.showNext();
						return false;
					}

				});
		switcher.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		switcher.setLongClickable(true);
		// The switcher is only put back into the frame when a thumbnail is tapped.
		frame.removeView(switcher);
		runnable = new Runnable() {
			@Override
			public void run() {
				int res;
				// Once all 33 thumbnails exist, the cover is replaced by the grid layout and the
				// Runnable stops reposting itself.
				if (currIdx >= rowCount * colCount) {
					setContentView(mainLayout);
					if (showad == 1) {
						Toast toast = Toast.makeText(main.this,
								"永久移除广告请按菜单键", Toast.LENGTH_LONG);
						toast.show();
						// adview is assigned near the end of onCreate. This code only runs after
						// onCreate has returned, because the Runnable is posted to a Handler on
						// the same thread.
						adview.DisplayAd(30);
					}
				} else {
					res = R.raw.b01 + currIdx;
					// col 0 starts a new row. col 2 (colCount - 1) adds the finished row to the
					// table.
					int col = currIdx % colCount;
					if (col == 0) {
						currTableRow = new TableRow(main.this);
					}
					// decode the origin into a bitmap
					Bitmap bitmapOrg = BitmapFactory.decodeResource(
							getResources(), res);
					// get the width and height
					int width = bitmapOrg.getWidth();
					int height = bitmapOrg.getHeight();
					// Width and height are scaled separately, so each image is fitted to exactly
					// newWidth by newHeight, for example 156 by 130.
					float scaleWidth = ((float) newWidth) / width;
					float scaleHeight = ((float) newHeight) / height;
					// create a matrix for the manipulation
					Matrix matrix = new Matrix();
					// resize the bitmap
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
							width, height, matrix, true);
					BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
					ImageView imageView = new ImageView(main.this);
					// The tag carries this thumbnail's index to the shared click listener.
					imageView.setTag(currIdx);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap while an image is still opening is ignored.
							if (pbar.getParent() == frame) {
								return;
							}
							curSwitcherIdx = (Integer) v.getTag();
							frame.addView(pbar);
							// The half-second delay lets the progress panel appear before the
							// full-size image is decoded.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									int res = R.raw.b01
											+ curSwitcherIdx;
									switchimage1.setImageResource(res);
									// Both views are added on each open. onBackPressed removes
									// them again, since a view that already has a parent cannot be
									// added to another.
									switcher.addView(switchimage1);
									switcher.addView(switchimage2);
									frame.addView(switcher);
									frame.removeView(pbar);
								}
							}, 500);
						}
					});
					imageView.setImageDrawable(bmd);
					TableRow.LayoutParams param = new TableRow.LayoutParams(
							newWidth, newHeight);
					// Every thumbnail gets a top gap. Only the second and third columns also get a
					// left gap.
					if (col > 0) {
						param.setMargins(imgDelta, imgDelta, 0, 0);
					} else {
						param.setMargins(0, imgDelta, 0, 0);
					}
					currTableRow.addView(imageView, param);
					if (col == colCount - 1) {
						table.addView(currTableRow, new TableLayout.LayoutParams(
								TableLayout.LayoutParams.FILL_PARENT,
								TableLayout.LayoutParams.WRAP_CONTENT));
					}
					progressbar.setProgress(currIdx);
					currIdx++;
					// One thumbnail is built per pass, and the 1 ms repost lets the UI thread
					// process other events between decodes.
					handler.postDelayed(this, 1);
				}
			}
		};
		handler.postDelayed(runnable, 1);
		// The ad bar is only created when the stored flag still asks for ads.
		if (showad == 1) {
			// Waps
			LinearLayout container = (LinearLayout) mainLayout
					.findViewById(R.id.AdLinearLayout);
			adview = new AdView(this, container);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on each open, so "set as wallpaper" (id 3) appears only while the
		// viewer is showing.
		menu.clear();
		menu.add(Menu.NONE, 5, 1, "移除广告").setIcon(R.drawable.qugg);
		if (switcher.getParent() == frame) {
			menu.add(Menu.NONE, 3, 3, "设置为壁纸").setIcon(R.drawable.set);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			Uri uri = Uri.parse("http://apps.example");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case 3:
			// The wallpaper work is delayed by 500 ms, which lets the toast show first.
			Toast.makeText(this, "正在设置壁纸，请稍候...", 1000).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int res = R.raw.b01 + curSwitcherIdx;
					WallpaperManager manager = WallpaperManager
							.getInstance(main.this);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Turning off density scaling decodes the image at its stored pixel size
					// before it is resized.
					opts.inScaled = false;
					Bitmap bitmapOrg = BitmapFactory.decodeResource(
							getResources(), res, opts);
					int wallpaperWidth = manager.getDesiredMinimumWidth();
					int wallpaperHeight = manager.getDesiredMinimumHeight();
					// Stretches the image to the wallpaper manager's desired minimum size,
					// ignoring aspect ratio.
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg,
							wallpaperWidth, wallpaperHeight, false);
					try {
						manager.setBitmap(resizedBitmap);
					} catch (IOException e) {
						Toast.makeText(main.this, "设置壁纸失败", 500).show();
						return;
					}
					Toast.makeText(main.this, "设置壁纸成功", 500).show();
				}
			}, 500);
			break;
		case 4:
			AppConnect.getInstance(this).showOffers(this);
			break;
		case 5:
			// Waps
			AppConnect.getInstance(this).getPoints(this);
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the viewer if it is open. Otherwise it ends the whole app.
		if (switcher.getParent() == frame) {
			frame.removeView(switcher);
			// Clearing the switcher lets the next tap add switchimage1 and switchimage2 again.
			switcher.removeAllViews();
		} else {
			AppConnect.getInstance(this).finalize();
			this.finish();
			// After finish, the process is killed outright, so nothing of the app keeps running.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	public void getUpdatePoints(String currencyName, int total) {
		// The reported balance is kept in a field so the UI-thread Runnables and dialog strings
		// can read it.
		totalMoney = total;
		// In mode 0 the balance is only shown. After the user agrees to spend, moneyMode is 1, and
		// the next callback takes the branch that removes ads.
		if (moneyMode == 0) {
			// Dialog and view work is posted with runOnUiThread, so it runs on the UI thread
			// whatever thread the callback came from.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (totalMoney >= 100) {
						new AlertDialog.Builder(main.this)
								.setIcon(R.drawable.icon)
								.setTitle("提示")
								.setMessage(
										String.format(
												"您的积分总数为%d，继续操作将扣除100个积分，是否继续？",
												totalMoney))
								.setPositiveButton("继续",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// moneyMode is set before spending, so the callback
												// that follows spendPoints is treated as a
												// successful purchase.
												moneyMode = 1;
												// Waps
												new Handler().postDelayed(
														new Runnable() {
															@Override
															public void run() {
																AppConnect
																		.getInstance(
																				main.this)
																		.spendPoints(
																				100,
																				main.this);
															}
														}, 500);
											}
										})
								.setNeutralButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
					} else {
						new AlertDialog.Builder(main.this)
								.setIcon(R.drawable.icon)
								.setTitle("提示")
								.setNeutralButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Click Cancel
											}
										})
								.setPositiveButton("现在就去",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Waps
												AppConnect
														.getInstance(main.this)
														.showOffers(main.this);
											}
										})
								.setMessage(
										String.format(
												"移除广告需要100点积分，您的积分(总数%d)不足，请点击菜单键，从更多应用中选择您感兴趣的软件，免费下载以获得积分。",
												totalMoney)).show();
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The flag is set both in memory and in preferences, so ads stay off after a
					// restart. The ad container is also removed from the current layout.
					showad = 0;
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("showad", showad);
					LinearLayout container = (LinearLayout) mainLayout
							.findViewById(R.id.AdLinearLayout);
					mainLayout.removeView(container);
					editor.commit();
					new AlertDialog.Builder(main.this)
							.setIcon(R.drawable.icon)
							.setTitle("成功")
							.setNeutralButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									})
							.setMessage(
									String.format(
											"您的当前积分总额为:%d，广告将被移除，升级软件不受影响，如果您卸载并重新安装软件，广告将再次出现，请注意!",
											totalMoney)).show();
				}
			});
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		// -1 marks the balance as unknown after a failed query.
		totalMoney = -1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(main.this).setIcon(R.drawable.icon)
						.setTitle("糟糕").setMessage("获取积分余额失败").show();
			}
		});
	}
}
