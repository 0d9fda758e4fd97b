/*
 * Runs a topic list screen with two feeds, a public "new" feed and a per-user "about" feed,
 * switched by two tab buttons and shown in one SpecialListAdapter over a CustomListView. Paging
 * runs on background threads that fetch ten items from offset nowPosition into talkList and then
 * post LIET_LOADED. MyHandler, on the main thread, appends that page, or for message 18 replaces
 * the whole list, and clears isLoading. For a logged-in user, the write button leads through a
 * camera or gallery pick and a 300 × 300 square crop to TalkSendActivity with the cropped image
 * path. Without a stored user id, the about tab and the write button open Login instead.
 */
package com.selvelor.view.specialsurface;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.ImageTools;
import com.selvelor.utils.JSONConvert;
import com.selvelor.utils.SDCardTools;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.login.Login;

import dalvik.system.VMRuntime;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/** 专题攻略界面 */
@SuppressLint({ "SdCardPath", "HandlerLeak", "SimpleDateFormat", "WorldWriteableFiles" })
public class TalkActivity extends BaseActivity {
	
	// Image path that ShowPickDialog deletes before each pick.
	private final String IMAGE_DIR = "file:///sdcard/temp.jpg";
	public static String TAG = "SpecialSurfaceListview";
	private Context context = this;
	public DisplayMetrics display;
	private CustomListView listview;
	private List<SpecialSurfaceItem> SpecialList = new ArrayList<SpecialSurfaceItem>();//专题列表new对象
	private SpecialListAdapter listAdapter;
	private SpecialListAdapter listAdapter1;
	public File sdcardTempFile;
	// Offset sent as result_from. Both feeds share it; it is reset to 0 on each tab switch and
	// advanced by the size of each fetched page.
	private int nowPosition = 0;//最新ListView数据起点
	private int nowPosition1 = 0;//关于ListView数据起点
	int gcount = 0;
	private int screenWidth = 0;
	TextView newButton;
	TextView aboutButton;
    private UserDao userDao;
	
	// Message code that both paging threads send after filling talkList.
	private final int LIET_LOADED = 4;
	
	// Holds only the latest fetched page, not the whole list. The paging threads and message 18
	// write it, and LIET_LOADED reads it.
	private ArrayList<SpecialSurfaceItem> talkList = new ArrayList<SpecialSurfaceItem>();
	
	// Set when a page request starts and cleared only when MyHandler handles a result. The load
	// and refresh listeners do nothing while it is true.
	private boolean isLoading = false;
	
	private ImageButton write;
	
	private final String IMAGE_TYPE = "image/*"; // 调用手机中的图库
	
	// Request code for the crop activity; its result opens TalkSendActivity.
	private final int IMAGE_OK_CODE = 22;
	
//  使用系统当前日期加以调整作为照片的名称
	private String getPhotoFileName() {
	       // Gives IMG_ plus the date, an underscore and the time to the second, then .jpg. Two
	       // calls in the same second return the same name.
	       Date date = new Date(System.currentTimeMillis());
	       SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
	       return dateFormat.format(date) + ".jpg";
	}
	
	private static final int PHOTO_RESOULT = 3; // 结果
	
	// SD卡根目录
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	// 24 × 1024 × 1024 = 25,165,824 bytes.
	private static final int CWJ_HEAP_SIZE = 24*1024*1024 ; // 设置最小heap内存为24MB. 
	
	private ProgressDialog dialog;
	
	private static final int SELECT_CODE = 1;
	
	// Every switch sets the two flags as opposites, so each tab's listener acts only while the
	// other tab is active.
	boolean aboutMode = false;//切换ListView模式：关于
	boolean newMode = true;//切换ListView模式：最新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_surface_listview);
		 newButton = (TextView) findViewById(R.id.newButton);
		 aboutButton = (TextView) findViewById(R.id.aboutButton);
		// new按钮的事件
		newButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active does nothing.
				if (aboutMode) {
					showOkCircleProgressDialog(null, "正在奋力加载");
					// Rows are cleared and the offset reset before the listeners are rebound, so
					// the new feed's first page starts at 0.
					listAdapter.clearList();
					listAdapter.notifyDataSetChanged();
					aboutMode = false;
					newMode = true;
					nowPosition = 0;
					newButton.setBackgroundResource(R.drawable.btn_select_a);
					aboutButton.setBackgroundResource(R.drawable.btn_c);
					init();
					SpecialSurfaceNewdao.getnewdata(handler);
				} 

			}
		});
		// about按钮的事件
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( newMode) {
					// A null or empty user id both count as logged out. Then only Login opens, and
					// the mode and list stay unchanged.
					if(userDao.getUserId() == null || "".equals(userDao.getUserId()))
					{
						Intent intent =new Intent(TalkActivity.this, Login.class);
						startActivity(intent);
					}
					else
					{
						showOkCircleProgressDialog(null, "正在奋力加载");
						listAdapter.clearList();
						listAdapter.notifyDataSetChanged();
						newMode = false;
						aboutMode = true;
						nowPosition = 0;
						newButton.setBackgroundResource(R.drawable.btn_a);
						aboutButton.setBackgroundResource(R.drawable.btn_select_c);
						init1();
						SpecialSurfaceNewdao.getnewdata1(handler, userDao.getUserId());
					}

				} 
			}
		});
		
		isSpecialActivity = true;
		isTopActivity = true;
		
		//判断用户登录状态
        userDao = new UserDao(this);
		isSpecialActivity = true;
		// 底部按钮
		initFriendBottomButton(0);
		TextView imageButton = (TextView) findViewById(R.id.bottom_friendbtn);
		imageButton.setBackgroundResource(R.drawable.shuov2);
		
		
		// 初始化控件
		listview = (CustomListView) findViewById(R.id.PullToRefreshListView);
		// 设置监听
		init();
		listview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		// Dalvik runtime call that raises the minimum heap to the 24 MB above.
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		display = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(display);
		// Width in pixels, passed on to the adapter.
		screenWidth = display.widthPixels;
		// Must exist before getlistviewData, because its thread posts through this handler.
		handler = new MyHandler();
		// The first page is requested before the adapter exists. This handler runs on the main
		// thread, so the result is handled only after onCreate returns, and LIET_LOADED also
		// checks the adapter for null.
		getlistviewData();
		sdcardTempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		listAdapter = new SpecialListAdapter(talkList, context, screenWidth, listview);
		listview.setAdapter(listAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, the first included, after onCreate has built the adapter.
		listAdapter.flush();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 初始化About界面的listview
	 */
	private void init1(){
		// 加载更多
		listview.setonLoadListener(new CustomListView.OnLoadListener() {
			// Load-more for the about feed fetches the next page from nowPosition along with the
			// user id. A trigger that arrives while a load is running is dropped.
			@Override
			public void onLoad() {
				if (!isLoading) {
					System.out.println( nowPosition+"nowPosition!!!!!!11");
					getlistviewDataAbout();
				}
			}
		});
		
		// 刷新数据
		listview.setonRefreshListener(new CustomListView.OnRefreshListener() {
			// Refresh shows the progress dialog and passes handler and the user id to the
			// about-feed data call.
			@Override
			public void onRefresh() {
				if (!isLoading) {
					showOkCircleProgressDialog(null, "加载中");
					SpecialSurfaceNewdao.getnewdata1(handler, userDao.getUserId());
				}
			}
		});
		
		// init and init1 attach the same write and item-click behaviour; only the feed used for
		// load and refresh differs.
		write = (ImageButton) findViewById(R.id.write);
		
		write.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writing needs a logged-in user; otherwise Login opens.
				if(userDao.getUserId() == null || "".equals(userDao.getUserId()))
				   {
				       Intent intent =new Intent(TalkActivity.this, Login.class);
					   startActivity(intent);
				   }
				else
				   {
				      ShowPickDialog();
				   }
			}
		});
		
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			// position indexes the adapter's list directly, and that item's subjet_id is passed to
			// SpecialSurfaceNew.
			public void onItemClick(AdapterView<?> parant, View V, int position, long id) {
				listAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("subjet_id", listAdapter.getSpecialListHot().get(position).getSubjet_id());
				intent.setClass(context, SpecialSurfaceNew.class);
				startActivity(intent);
			}
		});
	}
	
	// Binds the new-feed listeners: load-more calls getlistviewData and refresh calls getnewdata.
	// The write and item-click handling matches init1.
	private void init(){
		// 加载更多
		listview.setonLoadListener(new CustomListView.OnLoadListener() {
			@Override
			public void onLoad() {
				if (!isLoading) {
					getlistviewData();
				}
			}
		});
		
		// 刷新数据
		listview.setonRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isLoading) {
					showOkCircleProgressDialog(null, "加载中");
					SpecialSurfaceNewdao.getnewdata(handler);
				}
			}
		});
		
		
		write = (ImageButton) findViewById(R.id.write);
		
		write.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(userDao.getUserId() == null || "".equals(userDao.getUserId()))
				   {
				       Intent intent =new Intent(TalkActivity.this, Login.class);
					   startActivity(intent);
				   }
				else
				   {
				      ShowPickDialog();
				   }
			}
		});
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parant, View V, int position, long id) {
				listAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("subjet_id", listAdapter.getSpecialListHot().get(position).getSubjet_id());
				intent.setClass(context, SpecialSurfaceNew.class);
				startActivity(intent);
			}
		});
	}
	// Handles results on the thread that created it, the main thread here. Message 0 shows the
	// dialog and redraws, 18 replaces the list from a JSON array string in obj, and LIET_LOADED
	// appends the page left in talkList.
	public class MyHandler extends android.os.Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					TalkActivity.this.showOkCircleProgressDialog(null, "加载中");
					listAdapter.notifyDataSetChanged();
					break;
				case 18:
					System.out.println("运行的18-----------------");
					TalkActivity.this.closeCircleProgressDialog();
					String talkListStr = (String)msg.obj;
					System.out.println(talkListStr);
					try {
						// On bad JSON talkList becomes empty, and the list on screen is left as it
						// was.
						talkList = JSONConvert.convertJsonArrayToItemList(JSONConvert.jsonArray(talkListStr));
						System.out.println("talkListsize ========"+talkList.size());
					} catch (JSONException e) {
						e.printStackTrace();
						talkList = new ArrayList<SpecialSurfaceItem>();
					}
					if(!talkList.isEmpty()){
						listAdapter.setSpecialListHot(talkList);
						listAdapter.notifyDataSetChanged();
						// The offset becomes the new list size, so after a 10-item refresh the
						// next load starts at 10.
						nowPosition = talkList.size();
					}
					// Cleared even when nothing was parsed, so load-more can run again.
					isLoading = false;
					break;
				
				case LIET_LOADED:
					System.out.println("运行的19----------------------");
					TalkActivity.this.closeCircleProgressDialog();
					isLoading = false;
					if(listAdapter != null){
						// Appends to the adapter's current list: 10 shown rows plus a 10-item page
						// gives 20.
						List<SpecialSurfaceItem> other= listAdapter.getSpecialListHot();
						other.addAll(talkList);
						listAdapter.setSpecialListHot(other);
						listAdapter.notifyDataSetChanged();
					}
					break;
				
				default:
					break;
			}
		}
	}

	public void getlistviewData(){
		// 获取数据的网址
		String dataForListUrl = "http://api.server.example:8080/App/topic/get/list";
		GetDataThread getDataThread = new GetDataThread(dataForListUrl);
		isLoading = true;
		new Thread(getDataThread).start();
	}
	public class GetDataThread implements Runnable {
		String url;
		public GetDataThread(String url) {
			this.url = url;
		}
		@Override
		public void run() {
			// isLoading is set on the UI thread before this thread starts and cleared only by the
			// handler (cases 18 and LIET_LOADED). Until then the load and refresh listeners ignore
			// repeat triggers.
			Map<String,String> map = new HashMap<String,String>();
			// With nowPosition at 20 the request sends result_from=20 and result_count=10.
			map.put("result_from", String.valueOf(nowPosition));
			map.put("result_count", "10");
			try {
				talkList = JSONConvert.convertJsonArrayToItemList(JSONConvert.jsonArray(HttpTools.getStringByHttpClient(url,map)));
				System.out.println("talkList size ========"+talkList.size());
			} catch (JSONException e) {
				e.printStackTrace();
				talkList = new ArrayList<SpecialSurfaceItem>();
			}
			if(talkList.size()>0){
				// The offset is advanced on the worker thread before LIET_LOADED is posted, so the
				// next request already uses the new value.
				nowPosition += talkList.size();
			}
			// The fetched page stays in talkList, and LIET_LOADED appends it on the UI thread. On
			// a JSONException talkList is empty, so nothing is appended.
			handler.sendEmptyMessage(LIET_LOADED);
		}
	}
	public void getlistviewDataAbout(){
		// 获取数据的网址
		String dataForListUrl = "http://api.server.example:8080/App/Topic/To";
		GetDataThread1 getDataThread = new GetDataThread1(dataForListUrl);
		isLoading = true;
		new Thread(getDataThread).start();
	}
	public class GetDataThread1 implements Runnable {
		String url;
		public GetDataThread1(String url) {
			this.url = url;
		}
		@Override
		public void run() {
			Map<String,String> map = new HashMap<String,String>();
			map.put("result_from", String.valueOf(nowPosition));
			map.put("result_count", "10");
			// Same request as GetDataThread plus userId. The offset is the one the new feed also
			// uses.
			map.put("userId", userDao.getUserId());
			try {
				talkList = JSONConvert.convertJsonArrayToItemList(JSONConvert.jsonArray(HttpTools.getStringByHttpClient(url,map)));
			} catch (JSONException e) {
				e.printStackTrace();
				talkList = new ArrayList<SpecialSurfaceItem>();
			}
			if(talkList.size()>0){
				nowPosition += talkList.size();
			}
			handler.sendEmptyMessage(LIET_LOADED);
		}
	}

	// Deletes the image at IMAGE_DIR first. Camera and gallery both answer under SELECT_CODE, so
	// onActivityResult tells them apart only by whether data holds a URI.
	private void ShowPickDialog() {
		ImageTools.deleteAllPhoto(IMAGE_DIR);
        MMAlert.showAlert(this, getString(R.string.send_img), getResources().getStringArray(R.array.send_img_item),
        		null, new MMAlert.OnAlertSelectId() {
			
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					// 调用照相机
					// 打开照相机
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 把文件地址转换成Uri格式
					SharedPreferences pres = getSharedPreferences("temp", Context.MODE_PRIVATE);
					// Deletes the previous camera file, whose name is stored in prefs, before
					// choosing a new one.
					ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), pres.getString("tempName", ""));
					// The new name is a millisecond timestamp plus .jpg. It is committed before
					// the camera starts so onActivityResult can rebuild the same path.
					String tPath = System.currentTimeMillis()+".jpg";
					Editor ed = pres.edit();
					ed.putString("tempName", tPath);
					ed.commit();
					
					Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tPath));
					// The camera writes its photo to that file, so its result may carry no URI.
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// 设置文件的访问地址
					startActivityForResult(openCameraIntent, SELECT_CODE);
					
					break;

				case 1:
					// 调用相册
					Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
					// The gallery offers any image type.
					getAlbum.setType(IMAGE_TYPE);
					startActivityForResult(getAlbum, SELECT_CODE);
					break;

				default:
					break;
				}
			}
		}, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Talkcheck", "requestCode = "+requestCode);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_CODE: // 调用相机或相册后返回
				Log.i("Talkcheck", "data="+data);
				Uri uri = null;
				// A gallery pick returns its URI in data. When data is null or holds no URI the
				// photo is taken to be the camera file named in prefs.
				if (data != null && data.getData() != null) {
					uri = data.getData();
					System.out.println("Data");
					Log.i("Talkcheck", "data");

				} else {
					Log.i("Talkcheck", "file");
					System.out.println("File");
					SharedPreferences pres = getSharedPreferences("temp", Context.MODE_PRIVATE);
					String tempName = pres.getString("tempName", "");
					
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName));
				}
				
				Log.i("Talkcheck", "uri.getpath="+uri.getPath());
				
			    // Every pick goes through a 300 × 300 square crop, whose result returns under
			    // IMAGE_OK_CODE.
			    cropImage(uri, 300, 300, IMAGE_OK_CODE);
				
				break;

			case IMAGE_OK_CODE:
				Log.i("Talkcheck", "data = "+data);
				// The crop result and the talk image folder are handed to CameraUtil, and the path
				// it returns goes to TalkSendActivity with code 2.
				String photo = CameraUtil.getResultImagePath(this, data, (SDCardTools.getTalkImagePath()+"///"));
				Log.i("Talkcheck", "photo == "+photo);
				Intent intent = new Intent();
				intent.setClass(this, TalkSendActivity.class);
				intent.putExtra("code", 2);
				intent.putExtra("path", photo);
				startActivity(intent);
				break;
				
			default:
		}
	}
	}
	
// 调用照片剪裁
	public void startPhotoZoom(Uri uri) {
		// Crop request with a 1:1 frame and 180 × 150 output. Its result returns under
		// PHOTO_RESOULT, which onActivityResult leaves to its default branch.
		Intent intent = new Intent("com.android.camera.action.CROP");
		//设置裁剪
		intent.setDataAndType(uri, "image/*");
		
		// 剪裁
		intent.putExtra("crop", "true");
		
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 150);
		
		intent.putExtra("return-data", true);
		
		startActivityForResult(intent, PHOTO_RESOULT);
		
		
	}
	
	@Override
	public ProgressDialog showOkCircleProgressDialog(String title,String msg){
		// Any earlier dialog is cancelled first, so only one is tracked at a time; exceptions from
		// cancel are ignored.
		if(dialog != null){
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
			// If show throws, dialog becomes null and null is returned.
			dialog.show(); 
		} catch (Exception e) {
			dialog = null;
		}
		
		return dialog;
	}

	@Override
	public void closeCircleProgressDialog(){
		// Does nothing when no dialog is open.
		if(dialog != null){
			try {
				dialog.cancel();
				dialog = null;
			} catch (Exception e) {
			}
		}
	}
	
	// Starts the system crop action on uri with a 1:1 frame scaled to outputX × outputY, with face
	// detection off and the image returned in the result. The result comes back under requestCode.
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");// 启动系统的裁剪工具
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 使其在 发送intent的时候 加上
		intent.putExtra("aspectX", 1);// X方向为1
		intent.putExtra("aspectY", 1);// Y方向为1
		intent.putExtra("outputX", outputX);// 输出图片的宽度
		intent.putExtra("outputY", outputY);// 输出图片的高度
		intent.putExtra("noFaceDetection", true);
		intent.putExtra( "return-data", true);
		startActivityForResult(intent, requestCode);// 使用startActivityForResult
													// 调用intent的action
													// 完成以后，返回到此方法
	}

}
