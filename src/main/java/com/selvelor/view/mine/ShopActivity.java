/*
 * Lets a user edit the address, phone, URL and description of their shop, optionally attach a
 * position from the Baidu location client, and send everything to the server. onCreate builds
 * three handlers before wiring anything: shophandler takes both the initial shop fetch (what 1)
 * and the save reply (what 3), userHandler takes the refreshed profile after a successful save,
 * and locHandler takes a LocationBean from the location client. The client and its result handler
 * are shared through the Application object, so this screen registers its own handler there. getOk
 * and storeorno together decide whether saving is allowed, and locationBean, once set, supplies
 * lng and lat to the save request.
 */
package com.selvelor.view.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.LocationBean;
import com.selvelor.beans.Person;
import com.selvelor.beans.Shop;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.Location;
import com.selvelor.utils.MineUtils;
import com.selvelor.utils.ShopUtil;
import com.selvelor.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**商铺设置的页面
 *
 */
@SuppressLint("HandlerLeak")
public class ShopActivity extends BaseActivity{
	private EditText etShopAddress; //商家地址
	private EditText etShopPhone; //商家电话
	private EditText etShopUrl; //商家URL
	private EditText etShopStory; //商家描述
	private ImageButton saveButton; //保存按钮
	private ImageButton lbsButton;//定位按钮
	private String userId;
	private String storeorno;
	/**
	 * Set once any fetch reply arrives, whether or not a shop was parsed, so even a failed fetch
	 * unlocks saving.
	 */
	private boolean getOk = false;						   //是否获得到数据
	
	/**
	 * Stays null until a fetch reply has status "ok" and parses; showShopData must only run when
	 * it is non-null.
	 */
	private Shop shop = null;
	
	private UserDao uDao;
	private Handler shophandler;
	/**
	 * Filled by locHandler; while null, saving sends empty strings for lng and lat.
	 */
	private LocationBean locationBean;
	
	private Handler userHandler;
	
	
	protected Handler locHandler;					   //实用lbs来定位的
	protected LocationClient mLocClient;				   //定位用的客户端
	private ImageButton goBack;
	double ln;
	double la;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_set);
		Log.i("ShopInfo", "ShopActivity onCreate");
		userHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String jString = (String) msg.obj;
					Person person = JsonTools.getPersonalInfo2(jString).get(0);
					// 添加数据到数据库中
					if (person != null) {
						uDao.DeleteUser();
						uDao.AddUser(person);
					}
					Toast.makeText(ShopActivity.this, "修改成功", Toast.LENGTH_LONG).show();
					finish();
					break;
				}
			}
		};
		/********************************************** 网络请求的返回 **********************************************/
		//Hanlder 获取商铺信息,和返回修改的信息
		shophandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: //获取商铺信息
					String jString = (String) msg.obj;
					Log.i("ShopInfo", "jString = "+jString);
					if(jString != null && !jString.equals("")){
						String reString = JsonTools.getShopOkString(jString);
						if(reString != null && reString.equals("ok")){
							shop = JsonTools.getShopInfoFromJsonString(jString);
						}
					}
					// An empty reply, a status other than "ok" or a failed parse all leave shop
					// null and end at the failure toast.
					if(shop != null){
						showShopData();
					}else{
						Toast.makeText(ShopActivity.this, "获取店铺信息失败", Toast.LENGTH_LONG).show();
					}
					// Set on failure too, so the save button works after any fetch reply.
					getOk = true;
					break;
				case 3: //修改商铺信息
					String result = (String) msg.obj;
					Log.i("ShopInfo", "result = "+result);	
					// Only a shop the server took ("ok") goes on to the profile; otherwise the screen stays.
					if(result != null && !result.equals("") && "ok".equals(JsonTools.getShopOkString(result))){
						//获取到个人信息重新设置数据库的值
						MineUtils.getMineInfo(userHandler, userId);
					}else{
						Toast.makeText(ShopActivity.this, "修改失败", Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		};
		/********************************************** LBS定位的Handler **********************************************/
		// LBS定位返回下来的Handler
		locHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Only what 2 is handled; it carries the LocationBean whose coordinates are handed
				// to MapActivity as the lng and lat extras.
				switch (msg.what) {
				case 2: // 获取经纬度
					// Closes the dialog opened by the location button's click.
					closeCircleProgressDialog();
					locationBean = (LocationBean) msg.obj;	
					Log.i("ShopInfo", "lng = "+locationBean.lng+"--lat = "+locationBean.lat);
					// Stopping after the first fix ends the 5000 ms periodic requests set in the
					// client options.
					mLocClient.stop();
					System.out.println(locationBean.lng+"????"+locationBean.lat);
					Toast.makeText(ShopActivity.this, "获取位置信息成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(ShopActivity.this, MapActivity.class);
					System.out.println("?ooo?"+locationBean.lng+"-----"+locationBean.lat);
					intent.putExtra("lng", locationBean.lng);
					intent.putExtra("lat", locationBean.lat);
					startActivity(intent);
				default:
					break;
				}
			}
		};/**************************************************************************************************************/
		//LBS定位的代码
		mLocClient = ((Location)getApplication()).mLocationClient;//定位用的客户端
		((Location)getApplication()).handler = this.locHandler;		  //定位的handler ， 结果是返回经纬度
		mLocClient.setAK("YOUR_BAIDU_LBS_AK");
		// Needs mLocClient, so it must come after the client is taken from the Application.
		setMapOption();
		init(); // 控件初始化
		
		// init must run first, because the listeners are attached to the buttons it looks up.
		clickListener(); // 点击监听器
		
		loadUser(); // 获取用户Id
		// Reads storeorno, so loadUser has to run before it.
		getShopData(); // 获取店铺数据
	}
	
	/**
	 * 设置根据坐标获取地址的方式等参数
	 * */
	public void setMapOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);					//打开GPS定位
		option.setAddrType("all");					//地址获取方式
		option.setCoorType("bd09ll");				//返回的定位结果是百度经纬度
		option.setScanSpan(5000);					//设置发起定位请求的间隔时间为5000ms
		option.disableCache(true);					//禁止启用缓存定位
		option.setPoiNumber(5);						//最多返回POI个数	
		option.setPoiDistance(1000);					//poi查询距离		
		option.setPoiExtraInfo(true);					//是否需要POI的电话和地址等详细信息		
		
		mLocClient.setLocOption(option);
	}
	
	private void init(){
		etShopAddress = (EditText) findViewById(R.id.shop_address);
		etShopPhone = (EditText) findViewById(R.id.shop_phone);
		etShopUrl = (EditText) findViewById(R.id.shop_url);
		etShopStory = (EditText) findViewById(R.id.shop_story);
		
		saveButton = (ImageButton) findViewById(R.id.shop_data_save);
		lbsButton = (ImageButton) findViewById(R.id.lbs_button);
		goBack = (ImageButton) findViewById(R.id.go_back);
		goBack.setVisibility(View.INVISIBLE);
	}
	
	/**
	 *  获取本地的Userid
	 */
	private void loadUser(){
		uDao = new UserDao(this);
		userId = uDao.getUserId();
		storeorno = uDao.getStoreid();
		Log.i("ShopInfo", "userId = "+userId);
	}
	
	/**
	 * 获取店铺数据
	 */
	private void getShopData(){
		// When storeorno is "0" nothing is fetched and getOk stays false; the save button then
		// relies on the same "0" check instead.
		if(!storeorno.equals("0")){
			ShopUtil.getShopInfo(shophandler, userId);
		}
	}
	
	/**
	 * 显示店铺数据
	 */
	private void showShopData(){
		etShopAddress.setText(shop.address);
		etShopPhone.setText(shop.phoneNumber);
		etShopUrl.setText(shop.shopUrl);
		etShopStory.setText(shop.shopStory);
	}
		
	/**
	 * 点击监听器
	 */
	private void clickListener(){
		Log.i("ShopInfo", "绑定监听器");
		/**********************************************保存按钮的点击监听**********************************************/
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ShopInfo", "getOK = "+getOk);
				Log.i("ShopInfo", "storeorno = "+storeorno);
				Log.i("ShopInfo", "userId = "+userId);
				// Saving needs either a finished fetch reply or storeorno "0"; for example,
				// storeorno "3" with no reply yet shows the wait toast and sends nothing.
				if(getOk || storeorno.equals("0")){
					Log.i("ShopInfo", "userId = "+userId);
					Log.i("ShopInfo", "place = "+etShopAddress.getText().toString());
					Log.i("ShopInfo", "webUrl = "+etShopUrl.getText().toString());
					Log.i("ShopInfo", "tele = "+etShopPhone.getText().toString());
					Log.i("ShopInfo", "desc = "+etShopStory.getText().toString());
					// The request always carries the same seven keys, with storeName always empty.
					Map<String,String> map=new HashMap<String,String>();
					map.put("userId", userId);
					map.put("place", etShopAddress.getText().toString());
					map.put("webURL", etShopUrl.getText().toString());
					map.put("tele", etShopPhone.getText().toString());
					map.put("desc", etShopStory.getText().toString());
					map.put("storeName", ""); // 店铺名称用户可能会没有
					if(locationBean != null){
						Log.i("ShopInfo", "lng = "+locationBean.lng);
						Log.i("ShopInfo", "lat = "+locationBean.lat);
						map.put("lng", locationBean.lng);
						map.put("lat", locationBean.lat);
					}else{
						map.put("lng", "");
						map.put("lat", "");
					}
					Log.i("ShopInfo", "desc出问题了");
					ShopUtil.updateShopData(shophandler, map); // 修改店铺信息
				}else{
					Toast.makeText(ShopActivity.this, "尚未获取到店铺信息,请稍后再试", Toast.LENGTH_LONG).show();
				}
			}
		});
		/**********************************************LBS定位按钮的点击监听**********************************************/
		lbsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ShopInfo", "点击定位");
				if(mLocClient != null){
					Log.i("ShopInfo", "定位开始");
					// Options are applied again before each request, with the same values
					// setMapOption used.
					setLocationOption();
					mLocClient.requestLocation();
					
					// requestLocation comes first; start is only called when the client is not
					// already running, so repeated taps do not start it twice.
					if(!mLocClient.isStarted())
						mLocClient.start();
					
					showOkCircleProgressDialog(null,
							"位置信息定位中,请稍候...");
				}
			}
		});
		/********************************************** 返回按钮的点击监听 **********************************************/
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	/**设置根据坐标获取地址的方式等参数
	 */
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);					//打开GPS定位
		option.setAddrType("all");					//地址获取方式
		option.setCoorType("bd09ll");				//返回的定位结果是百度经纬度
		option.setScanSpan(5000);					//设置发起定位请求的间隔时间为5000ms
		option.disableCache(true);					//禁止启用缓存定位
		option.setPoiNumber(5);						//最多返回POI个数	
		option.setPoiDistance(1000);					//poi查询距离		
		option.setPoiExtraInfo(true);					//是否需要POI的电话和地址等详细信息		
		
		mLocClient.setLocOption(option);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the shared client so it does not keep scanning once this screen is gone.
		mLocClient.stop();
		super.onDestroy();
	}
}
