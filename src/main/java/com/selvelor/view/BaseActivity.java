/*
 * Base activity for screens that show a two-column waterfall of product cards above a shared
 * bottom navigation bar. InitLayout finds the scroll view and column container, installs the
 * scroll listener and a main-thread handler, then calls initSub, which builds one vertical layout
 * per column and adds the first page of cards from listMaps. AddImage inflates each card and posts
 * it to handler, which appends it to the shortest column and records that column's running height
 * per row in pin_mark. While scrolling, the listener compares those heights with the scroll
 * offset, using topIndex, bottomIndex and lineIndex, to recycle card images far from view and
 * reload them as they return. Subclasses must fill listMaps, and set mainPage when mix is 1,
 * before InitLayout runs.
 */
package com.selvelor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.telretra.mytmz.R;
import com.selvelor.DBDao.AdvertisementDao;
import com.selvelor.DBDao.FriendDao;
import com.selvelor.DBDao.ProductsDao;
import com.selvelor.DBDao.UserDao;
import com.selvelor.images.ImageManager;
import com.selvelor.utils.Constants;
import com.selvelor.utils.MyReceiver;
import com.selvelor.view.gift.FlowTag;
import com.selvelor.view.gift.FlowView;
import com.selvelor.view.gift.GiftActivity;
import com.selvelor.view.search.SearchIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint("HandlerLeak") 
public class BaseActivity extends Activity {
	public Display display;
	/**
	 * Column width in pixels: display width divided by column_count, minus 3; a 720-pixel-wide
	 * display gives 357.
	 */
	public int item_width;
	private UserDao userDao;
	/**
	 * Running total of card heights per column; the handler places each new card in the smallest
	 * one.
	 */
	public int column_height[];
	public Context context; 
	/**
	 * Index of the last card added to each column; starts at -1 so the first card gets row 0.
	 */
	public int[] lineIndex;
	/**
	 * Index of the lowest card per column whose image is loaded; starts at -1 and is set to
	 * lineIndex whenever a card is added.
	 */
	public int[] bottomIndex;
	/**
	 * Index of the highest loaded card per column; stays at the default 0 from onCreate and rises
	 * as top images are recycled.
	 */
	public int[] topIndex;

	/** 布局用的字段 **/
	protected LinearLayout waterfall_container;
	public ArrayList<LinearLayout> waterfall_items;
	protected LazyScrollView waterfall_scroll;
	public AssetManager asset_manager;
	public List<String>image_filenames;
	public final String image_path = "images";
	/**
	 * Sizes every per-column array in onCreate and the column layouts in initSub, so it must hold
	 * its final value before onCreate runs.
	 */
	public int column_count = 2;
	/**
	 * Cards per page; AddItemToContainer adds entries from pageindex*pagecount up to the start of
	 * the next page.
	 */
	public int page_count = 10;
	public int current_page = 0;
	/**
	 * Counts iterations of AddItemToContainer's loop across calls; each card uses it as its id and
	 * to derive its row index.
	 */
	public int loaded_count = 0;
	public Handler handler;
	public Handler refreshHandler;
	public HashMap<Integer, FlowView> iviews;
	public HashMap<Integer, String> pins;
	/**
	 * Per column, maps a card's row index to the column height after that card, which is the
	 * card's bottom edge in pixels.
	 */
	public HashMap<Integer, Integer>pin_mark[] = null;
	/**
	 * Each entry needs title, price, like, pic_url, spic_url, imagesWidth, imagesHeight and
	 * productId; AddItemToContainer reads its size, so it must be set first.
	 */
	public List<Map<String,String>>listMaps = null;
	public List<Map<String,String>>otherMaps;
	public boolean isGiftActivity = false;//礼物界面
	public boolean isFriendActivity = false;//朋友界面
	public boolean isMineActivity = false;//用户界面
	public boolean isSpecialActivity = false;
	public boolean friendSaveOK = false;
	public int range;
	int scroll_height;
	public  boolean isExit = false;
	/**
	 * Keeps onScrollBottom from sending more refresh messages until it is cleared again.
	 */
	protected boolean refreshing = false;
	/**
	 * When true, onDestroy unregisters the exit receiver and the back key shows the exit dialog.
	 */
	public boolean isTopActivity = false;
	protected BMapManager mBMapMan = null;
	private TextView bottom_giftbtn,bottom_minebtn,bottom_recommendbtn;
	private TextView bottom_special,bottom_searchbtn;
	private int flowIndex = 0;
	/**
	 * The single progress dialog shared by showOkCircleProgressDialog and
	 * closeCircleProgressDialog.
	 */
	private ProgressDialog dialog = null ;
	private ClickBottomListener bottomListener;
	protected LayoutInflater inflater; //布局填充器
	protected View mainPage;					//加载的页面
	private ProductsDao proDao;
	private FriendDao friDao;
	private AdvertisementDao adDao;
	
	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		display = getWindowManager().getDefaultDisplay();
		item_width = display.getWidth() / column_count -3;
		asset_manager = getAssets();
		userDao = new UserDao(this);
		inflater = LayoutInflater.from(this);
		column_height = new int[column_count];
		
		context = this;
		iviews = new HashMap<Integer, FlowView>();
		pins = new HashMap<Integer, String>();
		// The array is created raw because Java does not allow creating an array of a generic
		// type.
		pin_mark = new HashMap[column_count];
		
		lineIndex = new int[column_count];
		bottomIndex = new int[column_count];
		topIndex = new int[column_count];
		
		// Only lineIndex and bottomIndex start at -1; topIndex keeps 0 so the first recycle check
		// reads row 0.
		for ( int i = 0 ; i < column_count ; i++ ) {
			lineIndex[i] = -1;
			bottomIndex[i] = -1;
			pin_mark[i] = new HashMap<Integer, Integer>();
		}
				
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The receiver is registered in initFriendBottomButton; only a top activity unregisters it
		// here.
		if(isTopActivity){
			unregisterReceiver(receiver);
		}
	}
	/**
	 * 动态的圆形进度条
	 * @param title
	 * @param msg
	 * @return
	 */
	public ProgressDialog showOkCircleProgressDialog(String title, String msg) 
	{
			// Any dialog already shown is cancelled first, so at most one is on screen; failures
			// while cancelling are ignored.
			if ( dialog != null )
			{
				try
				{
					dialog.cancel() ;	
					dialog = null ;
				}
				catch ( Exception e )
				{
					
				}
			}
			dialog = new ProgressDialog(this);  		
			dialog.setIndeterminate(false);  
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			dialog.setTitle( title );  
			dialog.setMessage(msg);
			try
			{
				dialog.show() ;		
			}
			catch ( Exception e )
			{
				// If show throws, the field is cleared and the method returns null, so callers
				// must allow a null result.
				dialog = null ;
			}
			
			return dialog ;

	}

	/**
	 * 关闭圆形进度条
	 */
	public void closeCircleProgressDialog() {
		if (dialog != null) {
			try {
				dialog.cancel();
				dialog = null;
			} catch (Exception e) {

			}
		}
	}
	/**
	 * 这里可以跳转到指定的页面
	 * @param status
	 */
	public void changePage(String status){
		// Maps status codes to tabs: "0" gift, "1" recommend, "2" mine, "3" special, "4" search;
		// any other value does nothing. performClick fires the listeners set in
		// initFriendBottomButton, which must have run first.
		if(status.equals("2")){
			bottom_minebtn.performClick();
		}else if(status.equals("1")){
			bottom_recommendbtn.performClick();
		}else if(status.equals("0")){
			bottom_giftbtn.performClick();
		}else if(status.equals("3")){
			bottom_special.performClick();
		}else if(status.equals("4")){
			bottom_searchbtn.performClick();
		}
	}

	@SuppressLint("HandlerLeak") 
	protected void InitLayout(int mix){
		// Restarts paging at page 0 before the first page is added through initSub.
		current_page = 0;
		if(mix==1){
			waterfall_scroll =  (LazyScrollView) mainPage.findViewById(R.id.waterfall_scroll);
		}else{
			waterfall_scroll =  (LazyScrollView) findViewById(R.id.waterfall_scroll);
		}
		// InitLayout must run after the layout holding waterfall_scroll is available. When mix is
		// 1, that layout is mainPage.
		range = waterfall_scroll.computeVerticalScrollRange();
		
		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}
			@Override
			public void onScroll() {
				Log.i("Scroll","首页滑动");
			}
			@Override
			public void onBottom() {
				Log.i("GiftRefresh","已经滑动到底部");
				showOkCircleProgressDialog(null, "加载中...");
			}
			@Override
			public void onScrollBottom() {
				Log.i("ProductRef", "加载新商品");
				// Keeps ImageManager's list at 25 entries or fewer by recycling and removing the
				// oldest bitmap, at index 0, first.
				while(ImageManager.imageManager.size()>25){
					ImageManager.imageManager.get(0).recycle();
					ImageManager.imageManager.remove(0);
					System.out.println("正在回收---------------------------");
				}
				// refreshHandler is not created here; a subclass must set it, and message 1 asks
				// it to load more items.
				if(!refreshing){
					refreshing = true;
					refreshHandler.sendEmptyMessage(1);
					
				}
			}
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				// scroll_height is the viewport height; the first call also stores it once in
				// Constants.refreshT.
				scroll_height = waterfall_scroll.getMeasuredHeight();
				if(Constants.firstRefresh){
					Constants.refreshT = scroll_height;
					Constants.firstRefresh = false;
				}
				
				// Example with a viewport of 800 and t of 2000: the next card below bottomIndex is
				// reloaded if its bottom edge is at most 4400, and the top card is recycled if its
				// bottom is above 400. Each event moves each index by at most one card per column.
				if((t>oldt)){//向下滚动
					if((t>scroll_height*2)){
						LinearLayout fallItem;
						for(int k = 0;k<column_count;k++){
							fallItem = waterfall_items.get(k);
							
							// Math.min caps the index at lineIndex so the check never reads beyond
							// the last card in the column.
							if(pin_mark[k].get(Math.min(bottomIndex[k]+1, lineIndex[k])) <= (t+scroll_height*3)){
								if(waterfall_items.get(k).getChildAt(Math.min(bottomIndex[k]+1, lineIndex[k]))!=null){
									{
										if(((FlowView)waterfall_items.get(k).getChildAt(Math.min(bottomIndex[k]+1, lineIndex[k])).getTag())!=null){
											((FlowView)waterfall_items.get(k).getChildAt(Math.min(bottomIndex[k]+1, lineIndex[k])).getTag()).Reload();
											bottomIndex[k] = Math.min(bottomIndex[k]+1, lineIndex[k]);
										}
									}
								}
							}
							Log.d("MainActivity","headIndex:"+topIndex[k]+"  footIndex:"+bottomIndex[k]+"  headHeight:"+pin_mark[k].get(topIndex[k]));
							// A top card whose bottom edge lies more than two viewports above the
							// offset has its image recycled, and topIndex moves down one.
							if (pin_mark[k].get(topIndex[k]) < t-scroll_height*2 ) {
								int i = topIndex[k];
								
								topIndex[k]++;
								
								
								if (fallItem.getChildAt(i) != null)
									((FlowView)(fallItem.getChildAt(i)).getTag()).recycle();
								Log.i("recycleBitmap", "recycle,k:"+k+" headindex:"+topIndex[k]);
							}
						}
						
					}
				}else if((t<oldt)){//向上滚动
					LinearLayout fallItem;
					Log.i("BaseActivity", "向上滚动");
					for(int k = 0; k <column_count; k++){
						Log.i("BaseActivity", "waterfall_items.size === "+waterfall_items.size());
						if (waterfall_items!=null&&waterfall_items.size() > 0) {
							
							fallItem = waterfall_items.get(k);
							
							if (pin_mark[k].get(bottomIndex[k]) > (t+scroll_height*3)) {
								if (fallItem.getChildAt(bottomIndex[k])!=null&&((FlowView)fallItem.getChildAt(bottomIndex[k]).getTag()) != null) {
									((FlowView)fallItem.getChildAt(bottomIndex[k]).getTag()).recycle();
								}
								bottomIndex[k]--;
							}
							// Math.max keeps topIndex from going below 0 at the first card.
							if (pin_mark[k].get(Math.max(topIndex[k]-1, 0)) >= (t-scroll_height*1)) {
								if (fallItem.getChildAt(Math.max(topIndex[k]-1, 0)) != null&&((FlowView)fallItem.getChildAt(Math.max(topIndex[k]-1, 0)).getTag())!=null) {
									((FlowView)fallItem.getChildAt(Math.max(topIndex[k]-1, 0)).getTag()).Reload();
									topIndex[k] = Math.max(topIndex[k]-1, 0);
								}
							}
							
						}
					}
				}
				
			}
		});
		
		//将瀑布流的容器的引入，方便加载图片
		if(mix ==1){
			waterfall_container = (LinearLayout) mainPage.findViewById(R.id.waterfall_container);//商品布置的地方
		}else{
			waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);//商品布置的地方
		}
		Log.i("ZF", "waterfall_container == "+waterfall_container);
		handler = new Handler() {
			// Both overrides only call the superclass, so messages are handled as usual in
			// handleMessage.
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
			}
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
			//将加载的图片显示到ui绑定线程的控件上
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				 
				case 1 :{
					 Log.i("TestInfo", "msg.what === 1");
					// msg.obj is the card view from AddImage, its tag is the FlowView, and arg2 is
					// the card's layout height.
					View fview = (View)msg.obj;
					
					//获取到图片显示的控件
					FlowView v = (FlowView) fview.getTag();
					int h = msg.arg2;
					String url = v.getFlowTag().getUrl();
					//找出当前高度最小的列
					int columnIndex = GetMinValue(column_height);
					Log.i("DebugInfo", "h = "+h);
					Log.i("DebugInfo", "columnIndex = "+columnIndex);
					v.setColumnIndex(columnIndex);
					column_height[columnIndex] += h;
					
					pins.put(v.getId(), url);
					iviews.put(v.getId(), v);
					//将流部局添加到父容器里面
					Log.i("Bitmap", "waterfall_items = = = "+waterfall_items.size());
					Log.i("Bitmap", "columnIndex = = = "+columnIndex);
					// The height and indices below are updated even when the column layout does
					// not exist and the view is not added.
					if(waterfall_items.size()>columnIndex)
					{
						waterfall_items.get(columnIndex).addView(fview);
					}
					lineIndex[columnIndex]++;
					// Stores the card's bottom edge under its row number, which the scroll
					// listener compares with the offset.
					pin_mark[columnIndex].put(lineIndex[columnIndex], column_height[columnIndex]);
					bottomIndex[columnIndex] = lineIndex[columnIndex];
					break;
				}
				}
				
				
			}
			
		};
		// initSub needs waterfall_container and handler, so it must come after both are set above.
		initSub();
	}
	/**
	 * 开始初始化瀑布流的模型了
	 */
	public void initSub(){
		//首先创建瀑布流的容器数组字段
		this.waterfall_items = new ArrayList<LinearLayout>();
		//然后遍历，创建出流显示容器
		for ( int i = 0 ; i < column_count ; i++ ) {
			LinearLayout itemLayout = new LinearLayout(this);
			// Each column is item_width wide and grows in height to fit its cards.
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(item_width,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(1, 2, 1, 2);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			this.waterfall_items.add(itemLayout);
			Log.i("ZF", "itemLayout == "+itemLayout);
			waterfall_container.addView(itemLayout);
		}
		Log.i("BaseActivity", "waterfall_items Firsr Size == "+waterfall_items.size());
		//将瀑布流布局添加进来
		AddItemToContainer(current_page,page_count);	
	
	}
	
	/**
	 * 这里新建了添加商品项的地方
	 * @param pageindex
	 * @param pagecount
	 */
	protected void AddItemToContainer(int pageindex, int pagecount){
		// The first index is pageindex*pagecount; page 2 with 10 per page covers indices 20 to 29,
		// and imagecount caps the index at 10000.
		int currentIndex = pageindex * pagecount;
		int imagecount = 10000;
		 ArrayList<Integer> addedKeys = new ArrayList<Integer>();
			Log.i("BaseActivity", "currentIndex == "+currentIndex);
			Log.i("BaseActivity", "pagecount * (pageindex + 1) == "+pagecount * (pageindex + 1));
		for (int i=currentIndex; i< pagecount * (pageindex + 1) && i< imagecount; i++){
			
			// Incremented before the end-of-list check, so the iteration that breaks is counted
			// too.
			loaded_count++;
			
			Random r= new  Random();
			// 已到列表末尾（或起始位置已越过末尾）时结束
			if(i>=listMaps.size()){
				Log.i("BaseActivity","break掉了");
				break;
			}
			if (addedKeys.contains(i)){
				i--;
				continue;
			} else {
				if (listMaps!=null && listMaps.size()>0) {
					if (listMaps.size()>i)
				    {
						
							Log.i("BaseActivity", "kkk === "+i);
							// Row index is ceil(loaded_count / column_count); with loaded_count 5
							// and two columns it is 3. loaded_count also becomes the card id.
							AddImage(listMaps.get(i), (int)Math.ceil(((double)loaded_count/(double)column_count)), loaded_count);
						
					    	addedKeys.add(i);
				    }
				    else
				    {
				    	--i;
				    	continue;
				    }
				}
				Log.i("TagInfo", "i ======= "+i);
			}
			
		}
	}

	/**
	 * 添加单个的布局
	 * 
	 * @param maps 商品数据
	 * @param rowIndex 点击的行码
	 * @param id id号
	 */
	private void AddImage(Map<String,String> maps, int rowIndex, int id){
		//显示图片的配置
		Log.i("TestInfo", "添加控件");
		//获取流操作的显示View
		View view = this.inflater.inflate(R.layout.product_item, null);
		TextView tvtitle  = (TextView) view.findViewById(R.id.tvtitle);
		TextView tvPrice  = (TextView) view.findViewById(R.id.tvPrice);
		TextView tvLike   = (TextView) view.findViewById(R.id.likeNumber);
		RelativeLayout flowRela =(RelativeLayout) view.findViewById(R.id.flowRela);
		Log.i("PInfo", "title = "+maps.get("title"));
		Log.i("PInfo", "price = "+maps.get("price"));
		Log.i("PInfo", "like = "+maps.get("like"));
		// Titles longer than 15 characters are cut to 15 and followed by "...".
		if(maps.get("title").length()>15){
			tvtitle.setText(maps.get("title").substring(0,15)+"...");
		}else{
			tvtitle.setText(maps.get("title"));
		}
		tvPrice.setText("￥"+maps.get("price"));
		tvLike.setText(maps.get("like"));

		//这里在添加控件之前，首先获取数据
		int w = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		tvtitle.measure(w, h);
		flowRela.measure(w, h);
		final int titleHeight = tvtitle.getMeasuredHeight();
		final int flowRelaHeight = flowRela.getMeasuredHeight();
		Log.i("PInfo", "titleHeight = "+titleHeight);
		Log.i("PInfo", "flowRelaHeight = "+flowRelaHeight);
		//获取流的操作View
		FlowView item = (FlowView) view.findViewById(R.id.flowView);
		item.setRowIndex(rowIndex);
		item.setId(id);
		// The FlowView gets the same handler that places cards in columns.
		item.setViewHandler(handler);
		FlowTag param = new FlowTag();
		param.setAssetManager(asset_manager);
		param.setUrl(maps.get("pic_url"));
		param.surl = maps.get("spic_url");
		param.setItemWidth(item_width);
		param.width = maps.get("imagesWidth");
		param.height = maps.get("imagesHeight");
		param.setFlowId(maps.get("productId"));
		item.setFlowTag(param);
		// parseInt throws NumberFormatException if the size strings are missing or not numeric,
		// and a width of 0 makes the division below throw ArithmeticException.
		int pHeight = Integer.parseInt(param.height);
		int pWidth  = Integer.parseInt(param.width);
		
		// Scales the image height to the column width and adds 80 pixels for the text; 357 wide
		// with a 600x800 image gives 357*800/600 = 476, plus 80 is 556.
		int layoutHeight = param.getItemWidth()*pHeight/pWidth+80;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item_width, layoutHeight);
		lp.setMargins(5, 5, 5, 0);
		view.setLayoutParams(lp);
		item.LoadImage();
		view.setTag(item);
		// what is 1, arg1 the width, arg2 the height and obj the view; the card is placed later
		// when the looper delivers this message, after AddImage returns.
		Message message = handler.obtainMessage(1, this.item_width, layoutHeight, view);
		handler.sendMessage(message);
	}
	
	/** 获取高度最小的列的下标值 */
	private int GetMinValue(int array[]){
		// Returns the first index holding the smallest value, so ties go to the lower column; an
		// empty array returns 0.
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; i++) 
		{
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;

	}
	
	/**
	 * 收到退出广播时关闭当前Activity
	 */
	public MyReceiver receiver = new MyReceiver(){
		// On the "exit" broadcast it sets Constants.isExit, which onResume checks in other
		// activities, then finishes this one.
		public void onReceive(Context arg0, Intent arg1) {
			Log.i("TagInfo", "关闭当前的Activity了");
			Constants.isExit = true;
			finish();
		}
	};
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		Log.i("TagInfo", "注册了一次广播");
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("exit");
        //注册广播        
        registerReceiver(receiver, myIntentFilter);
    }
	 @Override
	protected void onResume() {
		// finish does not stop this method, so super.onResume and the page check below still run.
		if(Constants.isExit){
			this.finish();
		}
		super.onResume();
		String PageId = this.getIntent().getStringExtra("pageId");
		System.out.println("这里可以去到推送传来的数据"+PageId);
		// The target tab comes from the launching intent's "pageId" extra and is applied only when
		// GiftActivity.canWeStart is true.
		if((PageId!=null)&&(GiftActivity.canWeStart)){
			changePage(PageId);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 结果非空时记录用户首次标记
	 */
	public  Handler baseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carrying a non-empty string calls AddFirst(1); userDao is set in onCreate,
			// so messages must arrive after it.
			switch(msg.what){
				case 1:
					String result = (String)msg.obj;
					if(result!=null&&!result.equals("")){
						 userDao.AddFirst(1);
					}
					break;
			}
		}
	};
	
	public void initFriendBottomButton(int mix){
		// The listener is created once and shared by every tab button this method wires.
		if(bottomListener==null){
			Log.i("TagInfo", "new ClickBottomListener");
			bottomListener = new ClickBottomListener(this);
		}
		//注册退出广播
		registerBoradcastReceiver();
		// The buttons come from mainPage when mix is 1, otherwise from the activity's own
		// content view.
		if(mix==1){
			bottom_giftbtn      = (TextView) mainPage.findViewById(R.id.bottom_giftbtn);//广场 
			bottom_recommendbtn = (TextView) mainPage.findViewById(R.id.bottom_recommendbtn);//看
			bottom_minebtn      = (TextView) mainPage.findViewById(R.id.bottom_minebtn);//我
			bottom_special      = (TextView) mainPage.findViewById(R.id.bottom_friendbtn);
			bottom_searchbtn    = (TextView) mainPage.findViewById(R.id.bottom_searchbtn);
		}else{
			bottom_giftbtn      = (TextView) findViewById(R.id.bottom_giftbtn);//广场 
			bottom_recommendbtn = (TextView) findViewById(R.id.bottom_recommendbtn);//看
			bottom_minebtn      = (TextView) findViewById(R.id.bottom_minebtn);//我
			bottom_special      = (TextView) findViewById(R.id.bottom_friendbtn);
			bottom_searchbtn    = (TextView) findViewById(R.id.bottom_searchbtn);
		}
		// The search button always opens SearchIndex, whatever the page flags say.
		bottom_searchbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchIndex.class);
				startActivity(intent);
			}
		});
		Log.i("BaseActivity", "bottom_special == "+bottom_special);
		// The current screen's button gets the v2 background and no listener from this method; the
		// other buttons get v1 and the shared listener.
		if(isGiftActivity){
			bottom_giftbtn.setBackgroundResource(R.drawable.guangv2);
		}
		if(isFriendActivity){
			bottom_recommendbtn.setBackgroundResource(R.drawable.kanv2);
		}
		if(isMineActivity){
			bottom_minebtn.setBackgroundResource(R.drawable.wdev2);
		}
		if(isSpecialActivity){
			bottom_special.setBackgroundResource(R.drawable.shuov2);
		}
		//礼物界面
		if(!isGiftActivity){
			bottom_giftbtn.setBackgroundResource(R.drawable.guangv1);
			bottom_giftbtn.setOnClickListener(bottomListener);
		}
		//朋友界面
		if(!isFriendActivity){
			bottom_recommendbtn.setBackgroundResource(R.drawable.kanv1);
			bottom_recommendbtn.setOnClickListener(bottomListener);
		}
		if(!isMineActivity){
			bottom_minebtn.setBackgroundResource(R.drawable.wdev1);
			bottom_minebtn.setOnClickListener(bottomListener);
		}
		if(!isSpecialActivity){
			bottom_special.setBackgroundResource(R.drawable.shuov1);
			bottom_special.setOnClickListener(bottomListener);
		}
	}
	/**
	 * 底部图标状态栏的响应
	 */
	public void setFriendBottomSelect(int id){
	}
	
	//点击了返回按钮
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_BACK) {
			// Only the task root or a top activity asks before leaving; other screens use the
			// default back behaviour.
			if(( isTaskRoot())||(isTopActivity)){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("退出");
				builder.setMessage("确定要退出吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On confirm it destroys the map manager, resets the shared Constants
						// values, deletes the stored products, friends and ads, broadcasts "exit"
						// so other screens finish, then ends the process.
						if(mBMapMan != null){// 百度地图
							mBMapMan.destroy();
							mBMapMan = null;
						}
						Constants.USERID  = "";
						Constants.gaa = 1;
						Constants.USERNAME= "";
						Constants.refreshJsonString = "";
						Constants.refreshT = 0;
						Constants.firstRefresh = true;
						Constants.refreshOK    = true;
						Constants.refreshNetOK = false;
						Constants.canRefresh   = true;
						friendSaveOK = false;
						Constants.GiftActivity_List.clear();
						proDao = new ProductsDao(context);
						friDao = new FriendDao(context);
						adDao  = new AdvertisementDao(context);
						proDao.deleteAllProducts();
						friDao.deleteAllFriends();
						adDao.deleteAllAdv();
						sendBroadcast(new Intent("exit"));
						 System.exit(0);
					}
				});
				builder.setNegativeButton("取消",null);
				builder.show();
				// Returning true consumes the key, so the activity stays open while the dialog is
				// shown.
				return true;
				
			}
			else
				return super.onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	  }
	private boolean isWiFi(){
		ConnectivityManager connMgr = (ConnectivityManager)
		getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		// True only when the active network's type is Wi-Fi.
		if(activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
		return true;
		else return false;
	}
}
