package com.selvelor.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.AdvertisementDao;
import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.NewPersonActivitydao;
import com.selvelor.DBDao.ProductsDao;
import com.selvelor.DBDao.StyleDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.Product;
import com.selvelor.utils.Constants;
import com.selvelor.utils.GiftUtils;
import com.selvelor.utils.JsonTools;
import com.selvelor.view.gift.GiftActivity;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
	private NewPersonActivitydao newPersonDao;
	private UserDao userDao;
	private ProductsDao proDao;
	private FriendDao friDao;
	private AdvertisementDao adDao;
	private StyleDao styleDao;
	/**
	 * 32 MB: 32 * 1024 * 1024 = 33,554,432 bytes.
	 */
	private static final int CWJ_HEAP_SIZE = 32 * 1024* 1024 ;
	private boolean adverOk = false;
	private boolean giftOk = false;
	private boolean SpecialgridOk = false;
	private final String model=Build.MODEL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_main);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		Constants.isExit = false;
		newPersonDao = new NewPersonActivitydao(this);
		proDao = new ProductsDao(this);
		friDao = new FriendDao(this);
		adDao = new AdvertisementDao(this);
		userDao = new UserDao(this);
		styleDao = new StyleDao(this);
		
		GiftUtils.StartSet(this.model, this.userDao.getUserId());
		if (userDao.getUserId() != null) {
			Constants.USERID = userDao.getUserId();
		}
		// Cached products, friends and ads, and the gift list kept beside the products, are cleared
		// on every launch, before the background load starts.
		Constants.GiftActivity_List.clear();
		proDao.deleteAllProducts();
		friDao.deleteAllFriends();
		adDao.deleteAllAdv();

		/**
		 * 加载数据
		 */
		new Thread() {

			@Override
			public void run() {
				// 礼物
				try {
					// 判断如果在缓存，则不再联网加载
					// The list was cleared above, with the products table, so each launch loads.
					if (Constants.GiftActivity_List.isEmpty()) {
						String result = null;
						// With style 0 the request uses 0 and 20. Otherwise it uses 1 and the
						// stored style.
						if (styleDao.getStyle() == 0) {
							result = GiftUtils.getHotNoHandler(0, 10, 20);
						} else {
							result = GiftUtils.getHotNoHandler(1, 10, styleDao.getStyle());
						}
						Log.i("PInfo", "result = " + result);
						// A null or empty response, what a failed request gives, ends as a network
						// error does below.
						if (result != null && !("".equals(result))) {
							List<Map<String, String>> giftActivitylistMaps = JsonTools.getGiftsFromJson(result);
							Log.i("WelcomeActivity", "giftActivitylistMaps.size == " + giftActivitylistMaps.size());
							// An empty parse result shows a toast and ends the process.
							if (giftActivitylistMaps != null && giftActivitylistMaps.size() > 0) {
								ProductsDao dao = new ProductsDao(WelcomeActivity.this);
								List<Product> proList = new ArrayList<Product>();
								for (Map<String, String> map : giftActivitylistMaps) {
									Product pro = new Product();
									pro.productId = map.get("productId");
									pro.pic_url = map.get("pic_url");
									pro.spic_url = map.get("spic_url");
									pro.width = map.get("imagesWidth");
									pro.height = map.get("imagesHeight");
									pro.title = map.get("title");
									pro.like = map.get("like");
									pro.price = map.get("price");
									proList.add(pro);
								}
								// Old rows are deleted only after the new list has been fully
								// built.
								dao.deleteAllProducts();
								for (Product product : proList) {
									dao.AddProducts(product);
								}
								giftOk = true;
							} else {
								quit("网络异常，请检验网络链接", Toast.LENGTH_LONG);
								return;
							}
							// Kept statically beside the products table; the next launch clears
							// both and loads again.
							Constants.GiftActivity_List = giftActivitylistMaps;
							
							String look = newPersonDao.getLook();
							Log.i("info", "版本数据到了== " + look);
							// A non-empty look value means the guide has been completed (the guide
							// screens store "1"), so the app goes straight to gifts.
							if (!"".equals(look) && look != null) {
								Intent intent = new Intent(WelcomeActivity.this,
										GiftActivity.class);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(WelcomeActivity.this,
										NewPersonActivity.class);
								startActivity(intent);
								finish();
							}

							WelcomeActivity.this.finish();
						} else {
							quit("无网络访问，请打开网络再试！！！", Toast.LENGTH_SHORT);
						}
					}
				} catch (Exception e) {
					// Any exception during loading or saving ends the process.
					quit("无网络访问，请打开网络再试！！！", Toast.LENGTH_SHORT);
				}
			};

		}.start();
	};

	/**
	 * Shows the message, then ends the process. Both run on the UI thread: the loading thread has
	 * no Looper to make a toast on.
	 */
	private void quit(final String message, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(WelcomeActivity.this, message, duration).show();
				System.exit(0);
			}
		});
	}
}
