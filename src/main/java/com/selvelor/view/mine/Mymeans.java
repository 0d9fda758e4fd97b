/*
 * Edits the signed-in user's profile. It fills nickname, showcase, birthday, sex and avatar from
 * the local user record in UserDao, lets the user change them, and reverse-geocodes the device
 * location into place. Saving posts the fields through MymeansDao.saveAccount. A reply containing
 * "ok" (what 1 on mymeanshandler) starts getAccount, and that reply (what 2) replaces the local
 * user record and closes the screen. An avatar comes from the camera, or from the gallery plus the
 * system crop screen; it is sized to 103 pixels and kept as Base64 in base64Photo until save.
 */
package com.selvelor.view.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Person;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;
import com.selvelor.view.gift.DetailActivity;
import com.selvelor.view.specialsurface.Base64Encoder;
import com.selvelor.view.specialsurface.CameraUtil;
import com.selvelor.view.specialsurface.MMAlert;
import com.selvelor.view.specialsurface.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class Mymeans extends Activity {

	/**
	 * Root of external storage. The camera option writes into a fixed subfolder of it, and the
	 * same folder is passed to CameraUtil when the result returns, so both places must build the
	 * path the same way.
	 */
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath(); 
	private ImageView imageView;
	private Person person;
	/**
	 * Set at the end of onCreate to a file in the storage root named by getPhotoFileName.
	 */
	public File sdcardTempFile;
	Handler mymeanshandler;
	/**
	 * Handed to showDialog by the birthday button and matched in onCreateDialog, so both must use
	 * this same value.
	 */
	private final int DATE_DIALOG = 1;
	private UserDao userDao = new UserDao(this);
	/**
	 * Starts from the stored record and is replaced by onDateSet with text in the form
	 * year年month月day日.
	 */
	private String birthday;
	/**
	 * "0" when the man button is checked and "1" otherwise; it defaults to "1" when the record
	 * holds none.
	 */
	private String userSex;
	/**
	 * Text written by updateToNewLocation and sent on save; it is empty when no provider or
	 * address is found.
	 */
	private String place;
	private EditText nickName;
	private ImageButton go_back, go_to;
	private LinearLayout layout;
	/**
	 * Screen width in pixels; the avatar sizes are fractions of it.
	 */
	private int w;
	/**
	 * Base64 of the picked avatar, sent as photoURL; it stays null until a photo is picked on this
	 * screen.
	 */
	private String base64Photo = null;
	private Bitmap photo;
	private EditText newshacase;
	private Button birthdayButton;
	private ProgressDialog dialog = null;
	public Display display;
	private RadioButton manRadioButton;
	private RadioButton womanRadioButton;
	/**
	 * Request code of the crop screen started by startPhotoZoom; the gallery uses 5 and the camera
	 * 4.
	 */
	private static final int PHOTO_RESOULT = 3;

	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymeans);
		display = this.getWindowManager().getDefaultDisplay();
		// 绑定handler
		mymeanshandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// The what 5 message from updateToNewLocation matches no case here; save reads
				// place straight from the field.
				switch (msg.what) {

				// Reply to saveAccount: any reply text containing "ok" starts getAccount, whose
				// reply comes back as what 2.
				case 1:

					String res = null;

					res = (String) msg.obj;

					if (res.contains("ok")) {

						Map<String, String> map = new HashMap<String, String>();

						map.put("userID", userDao.getUserId());

						MymeansDao.getAccount(mymeanshandler, map);

					}

					break;

				// Reply to getAccount: the first parsed person replaces the stored user, then the
				// dialog closes and the screen finishes. When the reply is empty, person keeps the
				// record read in onCreate.
				case 2:

					String result = (String) msg.obj;

					if (result != null && !result.equals("")) {

						Log.i("Mymeans", "=======123========" + result);

						person = JsonTools.getPersonalInfo2(result).get(0);

					}

					if (person != null) {

						userDao.DeleteUser();

						userDao.AddUser(person);

						Mymeans.this.finish();
						closeCircleProgressDialog();

						Toast.makeText(Mymeans.this, " 修改成功", Toast.LENGTH_SHORT)
								.show();
					}

					break;

				}

				super.handleMessage(msg);

			}

		};

		// 检查GPS状态
		openGPSSettings();
		// 获取地址
		getLocation();

		manRadioButton = (RadioButton) findViewById(R.id.manRadioButton);

		womanRadioButton = (RadioButton) findViewById(R.id.womanRadioButton);

		birthdayButton = (Button) this.findViewById(R.id.birthday_et);

		birthdayButton.setOnClickListener(new BtnOnClickListener(DATE_DIALOG));

		manRadioButton = (RadioButton) findViewById(R.id.manRadioButton);

		go_back = (ImageButton) findViewById(R.id.go_back);
		go_back.setVisibility(View.INVISIBLE);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		w = display.getWidth();

		// getUser is used without a null check, so a stored user must exist when this screen
		// opens.
		person = userDao.getUser();
		Log.i("MainActivity", "我的个人信息性别== " + person.userSex);
		Log.i("MainActivity", "我的个人信息生日== " + person.birthday);
		Log.i("MainActivity", "我的个人信息地点== " + person.place);

		birthday = person.birthday;

		// A missing birthday shows as an empty button label.
		if (birthday == null) {
			birthdayButton.setText("");
		} else {
			birthdayButton.setText(birthday);
		}

		if ("1".equals(person.userSex)) {
			manRadioButton.setChecked(false);
			Log.i("MainActivity", "我的个人信息性别设置== " + person.userSex);
		} else {
			Log.i("MainActivity", "我的个人信息性别设置== " + person.userSex);
			manRadioButton.setChecked(true);
		}

		userSex = person.userSex;

		if (userSex == null)
			userSex = "1";

		if (birthday == null) {
			birthdayButton.setText("");
		} else {
			birthdayButton.setText(birthday);
		}

		// Final check state: a stored "1", or none (which became "1"), checks the woman button;
		// anything else checks the man button, overriding the setChecked call above. For example,
		// "0" ends with man checked and userSex "0".
		if ("1".equals(userSex)) {
			womanRadioButton.setChecked(true);
			Log.i("MainActivity", "我的个人信息性别设置== " + person.userSex);
		} else {
			manRadioButton.setChecked(true);
		}

		imageView = (ImageView) findViewById(R.id.photoo);
		// 设置头像
		if (person.headPicUrl != null && !"".equals(person.headPicUrl)) {
			Log.i("MainActivity", "我的个人信息i== " + person.headPicUrl);
			String filename = StringTools.getFileName(person.headPicUrl);
			if (SDCardTools.isImageExits(filename)) {
				Bitmap bitmap = SDCardTools.getImageFromSDcard(filename);
				imageView.setImageBitmap(bitmap);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						w * 77 / 540, w * 77 / 540);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				new Thread(new SDownImageThread(imageView,
						person.headPicUrl, w * 77 / 540)).start();
			}
		}

		// Registered after the initial setChecked calls, so only user taps change userSex: checked
		// gives "0", unchecked gives "1".
		manRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				userSex = (isChecked ? "0" : "1");
			}
		});

		// Caps the view at a sixth of the screen width, 180 pixels for w = 1080.
		imageView.setMaxWidth(w / 6);
		nickName = (EditText) findViewById(R.id.newnikename);
		nickName.setText(person.nickName);
		newshacase = (EditText) findViewById(R.id.newshacase);
		newshacase.setText(person.showcase);
		layout = (LinearLayout) findViewById(R.id.phonoo);
		go_to = (ImageButton) findViewById(R.id.go_to);
		// Sends the current field values. photoURL is null unless a photo was picked on this
		// visit. The dialog shown here is closed in the what 2 branch of mymeanshandler.
		go_to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showOkCircleProgressDialog("保存资料", "保存资料中，请稍后...");

				// 提交网络请求，保存用户资料
				Map<String, String> map = new HashMap<String, String>();

				map.put("userID", userDao.getUserId());

				map.put("nickname", nickName.getText().toString());

				map.put("photoURL", base64Photo);
				if (userSex == null)
					userSex = "1";

				map.put("userSex", userSex);
				map.put("birthday", birthday);
				map.put("place", place);
				map.put("showcase", newshacase.getText().toString());

				MymeansDao.saveAccount(mymeanshandler, map);

			}
		});
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowPickDialog();

			}
		});

		// The name comes from the current time, so each opening of the screen gets a new one.
		sdcardTempFile = new File(Environment.getExternalStorageDirectory(),
				getPhotoFileName());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on today's date. Activity keeps the dialog returned here for later
		// showDialog calls with the same id, so this runs only on the first show.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG:
				DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
										  int month, int dayOfMonth) {

						// DatePicker months count from 0, hence month + 1: month index 0 is
						// written as 1月. The button text and birthday use the same format.
						birthdayButton.setText(new StringBuilder().append(year)
								.append("年").append(month + 1).append("月")
								.append(dayOfMonth).append("日"));

						birthday = new StringBuilder().append(year).append("年")
								.append(month + 1).append("月").append(dayOfMonth)
								.append("日").toString();
					}
				};
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				dialog = new DatePickerDialog(this, dateListener, year, month,
						day);
				break;

			default:
				break;
		}

		return dialog;
	}

	/**
	 * Opens the managed dialog whose id it was built with; onCreateDialog creates that dialog.
	 */
	private class BtnOnClickListener implements View.OnClickListener {

		private int dialogId = 0;

		public BtnOnClickListener(int id) {
			this.dialogId = id;
		}

		@Override
		public void onClick(View v) {

			showDialog(dialogId);
		}
	}

	/**
	 * Runs on a worker thread. It prefers the SD card copy over an HTTP download and shows the
	 * result with a fade-in.
	 */
	public class SDownImageThread implements Runnable {

		private ImageView im;
		private String url;
		/**
		 * Target width in pixels; the height is scaled to keep the bitmap's aspect ratio.
		 */
		int x;
		private Bitmap bm;
		DetailActivity.MyHandler handler;
		/**
		 * Fades from 10% to full opacity over 700 ms once the image is set.
		 */
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);

		public SDownImageThread(ImageView im, String url, int x) {
			this.im = im;
			this.url = url;
			this.x = x;
			animation.setDuration(700);
		}

		@Override
		public void run() {

			// 加载Bitmap
			if (url == null || "".equals(url)) {

				return;
			}

			// 先从SD卡取图片，没有再从网络获取
			try {

				String filename = StringTools.getFileName(url);
				if (SDCardTools.isImageExits(filename)) {

					bm = SDCardTools.getImageFromSDcard(filename);
				} else {
					// 从网络端获取图片信息
					bm = HttpTools.getBitmapByHttp(url);
				}
			} catch (Exception e) {

				// Any failure during loading or download leaves bm null, so nothing is posted to
				// the view.
				bm = null;
			}

			final Bitmap bitmap = bm;

			if (bitmap == null) {
				return;
			}

			// The view is changed inside a posted Runnable because run executes on the worker
			// thread, not the UI thread.
			im.post(new Runnable() {

				@Override
				public void run() {

					im.setImageBitmap(bitmap);
					// Height = x * height / width: x = 154 with a 200x300 bitmap gives a 154x231
					// view.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							x, (x * bitmap.getHeight()) / bitmap.getWidth());
					im.setLayoutParams(layoutParams);
					im.setScaleType(ImageView.ScaleType.FIT_XY);
					im.startAnimation(animation);
				}

			});

		}
	}

	/**
	 * 选择图片来源，为拍照或者相册
	 */
	private void ShowPickDialog() {

		MMAlert.showAlert(Mymeans.this, getString(R.string.send_img),
				getResources().getStringArray(R.array.send_img_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						switch (whichButton) {

							case 0:// 相机
								Log.i("info", "=====启动相机=====");
								String dir = SDCARD_ROOT + "/tencent" + "/";
								File file = new File(dir);
								if (!file.exists()) {
									file.mkdirs();
								}

								CameraUtil.takePhoto(Mymeans.this, dir,
										"send_appdata",
										4);
								break;

							case 1:// 图库选图

								Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
										null);
								intent.setType("image/*");
								startActivityForResult(intent, 5);
								Log.i("info", "=====启动图库=====");

								break;

						}

					}
				}, null);
	}

	/**
	 * 处理图库、相机和裁剪的返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results are ignored. The gallery result (5) leads to the crop screen
		// (3); the camera result (4) is used directly.
		if (resultCode == RESULT_OK) {
			if (requestCode == 5) {// 相册

				Log.i("info", "=====图库选图回来=====");

				File file = new File(Environment.getExternalStorageDirectory()
						+ "/iitalk/cache/IIHead.jpg");// 头像文件名
				// The picked image is not used as is; it goes to the crop screen, whose result
				// returns as PHOTO_RESOULT.
				startPhotoZoom(data.getData());

			}
			if (requestCode == 4) {// 相机

				Log.i("info", "=====相机回来=====");
				String imgPath = CameraUtil.getResultPhotoPath(Mymeans.this,
						data, SDCARD_ROOT + "/tencent" + "/");

				// Util.extractThumbNail is given a 640x640 bound. ThumbnailUtils.extractThumbnail
				// then scales and center-crops the result to 103x103, the size the crop screen
				// also outputs.
				photo = Util.extractThumbNail(imgPath, 640, 640, true);

				Bitmap photo2 = ThumbnailUtils.extractThumbnail(photo, 103, 103);

				imageView.setImageBitmap(photo2);
				bitmaptostring(photo2);

			}

			if (requestCode == PHOTO_RESOULT) {
				Log.i("info", "=====这是啥相机回来=====");
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Log.i("TestInfo", "photo is ok == " + photo);

						// With return-data set, the crop screen puts the cropped bitmap in the
						// "data" extra.
						photo = extras.getParcelable("data");
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
						imageView.setImageBitmap(photo);

						bitmaptostring(photo);

					}

				}
			}

		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names follow the pattern IMG_yyyyMMdd_HHmmss.jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 103x103. The bitmap comes back inside
	 * the result, delivered to onActivityResult under PHOTO_RESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 103);
		intent.putExtra("outputY", 103);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	/**
	 * Stores the Base64 text in base64Photo as well as returning it; the save button reads the
	 * field.
	 */
	public String bitmaptostring(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		byte[] bitmapByte = Bitmap2Bytes(bitmap);
		Base64Encoder base64 = new Base64Encoder(null);
		base64Photo = base64.encode(bitmapByte);

		return base64Photo;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect; the bytes are a full PNG
		// file.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Reverse-geocodes to at most one address. A null location still queries latitude 0 and
	 * longitude 0. An IOException from the geocoder leaves the list null, so place becomes empty.
	 */
	private void updateToNewLocation(Location location) {

		double tLatitude = 0;
		double tLongitude = 0;
		String addressString = "";
		List<Address> addList = null;

		if (location != null) {
			tLatitude = location.getLatitude();
			tLongitude = location.getLongitude();
		} else {
			addressString = "";
		}
		Geocoder ge = new Geocoder(this, Locale.CHINA);

		try {

			Log.i("MainActivity", "您当前的位置是:jingdu" + tLatitude + "weifu"
					+ tLongitude);
			addList = ge.getFromLocation(tLatitude, tLongitude, 1);

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addList != null && addList.size() > 0) {

			for (int i = 0; i < addList.size(); i++) {
				Address ad = addList.get(i);
				// When one part is missing only the other is used; when both are present, the text
				// is country, a comma, then locality.
				if (ad.getCountryName() == null) {
					addressString += ad.getLocality();
				} else if (ad.getLocality() == null) {
					addressString += ad.getCountryName();
				} else {
					addressString += ad.getCountryName() + "," + ad.getLocality();
				}
			}
		}

		place = addressString;

		Message msg = new Message();

		msg.what = 5;
		msg.obj = place;

		mymeanshandler.sendMessage(msg);

		Log.i("MainActivity", "您当前的位置是:\n" + addressString);

	}

	/**
	 * Only position changes act: each fix redoes the lookup and overwrites place.
	 */
	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {

			updateToNewLocation(location);
		}
	};

	double lat;// 维度

	double lng;// 经度

	/**
	 * 开始提交等待图
	 */
	public ProgressDialog showOkCircleProgressDialog(String title, String msg) {
		// Cancels any open dialog first, so the field holds at most one. If show throws, the field
		// is cleared and null is returned.
		if (null != dialog) {
			try {
				dialog.cancel();
				dialog = null;
			} catch (Exception e) {
			}
		}
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		try {
			dialog.show();
		} catch (Exception e2) {
			dialog = null;
		}
		return dialog;
	}

	/**
	 * 关闭等待图
	 */
	public void closeCircleProgressDialog() {
		// Does nothing when no dialog is held; clearing the field makes a second call do nothing.
		if (null != dialog) {
			try {
				dialog.cancel();
				dialog = null;
			} catch (Exception e) {
			}
		}
	}

	private void openGPSSettings() {
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// 只检查GPS是否开启，不做处理
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		}
	}

	private void getLocation() {

		// 获取LocationManager服务
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过指定准确性和其他条件 找到最好的 location provider
		Criteria criteria = new Criteria();
		// 指定高精度
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Passing true limits the choice to enabled providers.
		String provider = locationManager.getBestProvider(criteria, true);
		// With location services off no provider is enabled: the place stays empty.
		if (provider == null) {
			updateToNewLocation(null);
			return;
		}
		// The last known fix gives a place at once. Later updates, no more often than every 1000
		// ms and after 500 m of movement, replace it.
		Location location = locationManager.getLastKnownLocation(provider);
		updateToNewLocation(location);

		// 为该provider注册位置更新监听器
		locationManager.requestLocationUpdates(provider, 1000, 500f,
				locationListener);
	}

	@Override
	protected void onDestroy() {
		// The listener was registered in onCreate, so it is removed here.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}

}
