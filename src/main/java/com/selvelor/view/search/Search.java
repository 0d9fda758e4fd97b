/*
 * Runs a product search screen. A search id or keyword from the launching intent, or a word typed
 * and submitted, goes to SearchUtils as page 1. The JSON reply comes back on searchHandler, which
 * parses it with JsonTools and shows it through SearchAdapter. Six price buttons re-run the same
 * search with a Price code. Letting the list come to rest at its last row raises nowPage and,
 * through loadMoreHandler, asks for the next page with the current price code. searchId,
 * searchContent, nowPrice, nowPage and isLoading are shared state that every path reads and
 * resets, so each new search or filter puts the page back to 1 before later pages are appended.
 */
package com.selvelor.view.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.telretra.mytmz.R;
import com.selvelor.utils.JsonTools;
import com.selvelor.utils.SearchUtils;
import com.selvelor.view.BaseActivity;
import com.selvelor.view.gift.DetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers are anonymous inner classes that hold a reference to the activity; this suppression
 * only silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class Search extends BaseActivity {
	private EditText searchText;
	private ImageButton searchButton, return_back;
	private ListView search_listView;
	/**
	 * Rows shown by the adapter. Each first-page reply replaces this list with a new one, and each
	 * later page is added to it in place.
	 */
	private List<SearchItems> searchlist;

	/**
	 * Rows of the most recent later page, kept only until they are appended to searchlist.
	 */
	private List<SearchItems> moreList;
	private SearchAdapter adapter;
	/**
	 * Page number of the latest request, sent as PageNoId. It is 1 after any new search or price
	 * filter and grows by one each time the list comes to rest at its end.
	 */
	private int nowPage = 1;

	/**
	 * Static, so a single copy is shared by every Search instance. It holds a reply only long
	 * enough to log and parse it.
	 */
	private static String jsonString;

	/**
	 * Price code used for later-page requests. Values 1 to 5 are sent as that Price value, while 0
	 * (a new search with no filter) or 6 fall to loadMoreHandler's default branch and send no
	 * Price key.
	 */
	private int nowPrice = 0;

	private ImageButton priceOne, priceTwo, priceThree, priceFour, priceFive,
			priceSix;

	/**
	 * Word used for keyword searches, taken from the intent or the text box. When it is null or
	 * empty, price filtering and later pages work only if searchId is set.
	 */
	private String searchContent = null;

	// 接收传递过来的参数
	private String searchId;
	/**
	 * Selected button, which lets doClick ignore a repeat tap on the same button; set only through
	 * changePirceColor.
	 */
	private int nowPriceIndex = 6; // 当前选中的价格按钮，6 为不限价格

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		Intent intent = getIntent();
		// 得到控件，绑定控件
		searchText = (EditText) findViewById(R.id.searchText);
		searchButton = (ImageButton) findViewById(R.id.searchButton);
		search_listView = (ListView) findViewById(R.id.search_listView);

		priceOne = (ImageButton) findViewById(R.id.priceOne);
		priceTwo = (ImageButton) findViewById(R.id.priceTwo);
		priceThree = (ImageButton) findViewById(R.id.priceThree);
		priceFour = (ImageButton) findViewById(R.id.priceFour);
		priceFive = (ImageButton) findViewById(R.id.priceFive);
		priceSix = (ImageButton) findViewById(R.id.priceSix);
		
		// Either extra may be absent. With neither one, no request is sent and no adapter exists
		// until the user submits a word.
		searchId = intent.getStringExtra("searchId");
		searchContent = intent.getStringExtra("searchContent");
		
		// A search id takes precedence: when both extras are present, only Search_id is sent, yet
		// the word still stays in searchContent.
		if (searchId != null && !searchId.equals("")) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Search_id", searchId);
			params.put("PageNoId", "1");
			SearchUtils.getSearchData(searchHandler, params);
			nowPage = 1;
			nowPrice = 0;
		}else if(searchContent != null && !searchContent.equals("")){
			Map<String, String> params = new HashMap<String, String>();
			params.put("word", searchContent);
			params.put("PageNoId", "1");
			searchId = null;
			SearchUtils.getSearchData(searchHandler, params);
			nowPage = 1;
			nowPrice = 0;
		}
		search_listView.setDivider(null);

		setClickListener();
		setLoadMoreListener();

		return_back = (ImageButton) findViewById(R.id.return_back);
		// Invisible views receive no touches, so this listener can only fire while the button is
		// visible.
		return_back.setVisibility(View.INVISIBLE);
		return_back
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						Log.i("listview", "返回事件 ");
						finish();
					}
				});

		// 为listview 的子项设置点击事件监听器
		search_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row is looked up by the clicked position, and the null check skips
						// any position for which the adapter returns no item.
						SearchItems searchItems = (SearchItems) adapter
								.getItem(position);
						if (searchItems != null) {
							Intent intent = new Intent(Search.this,
									DetailActivity.class);
							// DetailActivity receives the row's click URL under "url" and its id
							// under "productId".
							intent.putExtra("url", searchItems.searchClickUrl);
							intent.putExtra("productId", searchItems.searchId);
							startActivity(intent);
						}
					}
				});
	}

	// 按钮点击事件
	private void setClickListener() {
		searchButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// The stored word is replaced even when the request is refused below. An
						// empty box therefore also stops word-based price filtering and later
						// pages until a new word is submitted.
						searchContent = searchText.getText().toString();
						if (searchContent != null && !searchContent.equals("")) {
							// Old rows are cleared first, so the previous results are not shown
							// under the new word while the request runs.
							clearResults();
							showOkCircleProgressDialog(null, "加载中...");
							Map<String, String> params = new HashMap<String, String>();
							params.put("word", searchContent);
							params.put("PageNoId", "1");
							// Back to "no price limit", so a new text search starts unfiltered and shows so.
							changePirceColor(6);
							// Dropping the intent's id makes every later price or page request use
							// the word branch instead.
							searchId = null;
							SearchUtils.getSearchData(searchHandler, params);
							nowPage = 1;
							nowPrice = 0;
							// Hides the keyboard once the request has gone out; HIDE_IMPLICIT_ONLY
							// leaves it open if it was shown explicitly.
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

						} else {
							// Empty input sends nothing and leaves the previous results and filter
							// in place.
							searchText.setError("搜索内容不能为空");
						}
					}
				});
	}

	/** Clears the shown results while a new request is pending. */
	private void clearResults() {
		// 首次搜索结果返回前 adapter 尚未创建
		if (adapter != null) {
			// The adapter object is kept, and initSearch refills it with the new searchlist when
			// the reply arrives.
			adapter.setList(null);
			adapter.notifyDataSetChanged();
		}
	}

	// 对六个价格图标的集体监听处理
	public void doClick(View v) {
		// Every price button follows the same steps. It ignores a repeat tap, clears the rows, and
		// requests page 1 with Price set to the button's number, using the id when one exists and
		// otherwise the word. It then records nowPrice and highlights the button. For example, the
		// third button in a word search sends word, PageNoId 1 and Price 3, and sets nowPrice to
		// 3.
		int id = v.getId();
		// 必须有实际查找内容才能使用价格过滤
		if ((searchContent != null && !searchContent.equals(""))
				|| (searchId != null && !searchId.equals(""))) {
			// With neither a word nor an id, the tap does nothing and the highlighted button stays
			// as it was.
			switch (id) {
			case R.id.priceOne:
				// A repeat tap returns before any request and also before nowPage is reset.
				if (nowPriceIndex == 1) {
					return;
				}
				if (searchId != null && !searchId.equals("")) {
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("Search_id", searchId);
					params.put("PageNoId", "1");
					params.put("Price", "1");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 1;
				}else{
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("word", searchContent);
					params.put("PageNoId", "1");
					params.put("Price", "1");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 1;
				}
				changePirceColor(1);
				break;

			case R.id.priceTwo:
				if (nowPriceIndex == 2) {
					return;
				}
				if (searchId != null && !searchId.equals("")) {
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("Search_id", searchId);
					params.put("PageNoId", "1");
					params.put("Price", "2");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 2;
				}else{
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("word", searchContent);
					params.put("PageNoId", "1");
					params.put("Price", "2");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 2;
				}
				changePirceColor(2);
				break;

			case R.id.priceThree:
				if (nowPriceIndex == 3) {
					return;
				}
				if (searchId != null && !searchId.equals("")) {
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("Search_id", searchId);
					params.put("PageNoId", "1");
					params.put("Price", "3");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 3;
				}else{
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("word", searchContent);
					params.put("PageNoId", "1");
					params.put("Price", "3");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 3;
				}
				
				changePirceColor(3);
				break;

			case R.id.priceFour:
				if (nowPriceIndex == 4) {
					return;
				}
				if (searchId != null && !searchId.equals("")) {
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("Search_id", searchId);
					params.put("PageNoId", "1");
					params.put("Price", "4");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 4;
				}else{
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("word", searchContent);
					params.put("PageNoId", "1");
					params.put("Price", "4");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 4;
				}
				
				changePirceColor(4);
				break;

			case R.id.priceFive:
				if (nowPriceIndex == 5) {
					return;
				}
				if (searchId != null && !searchId.equals("")) {
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("Search_id", searchId);
					params.put("PageNoId", "1");
					params.put("Price", "5");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 5;
				}else{
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("word", searchContent);
					params.put("PageNoId", "1");
					params.put("Price", "5");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 5;
				}
				
				changePirceColor(5);
				break;

			case R.id.priceSix:
				if (nowPriceIndex == 6) {
					return;
				}
				if (searchId != null && !searchId.equals("")) {
					Log.i("SearchInfomation", "不限价格");
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					Log.i("SearchIn", "SearchId == " + searchId);
					params.put("Search_id", searchId);
					Log.i("SearchIn", "map.SearchId == " + params.get("Search_id"));
					params.put("PageNoId", "1");
					params.put("Price", "6");
					SearchUtils.getSearchData(searchHandler, params);
					nowPrice = 6;
				}else{
					clearResults();
					showOkCircleProgressDialog(null, "加载中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("word", searchContent);
					params.put("PageNoId", "1");
					params.put("Price", "6");
					SearchUtils.getSearchData(searchHandler, params);
					// Word searches store 0 here while id searches store 6. Both values reach
					// loadMoreHandler's default branch, so later pages carry no Price key even
					// though this first page sends Price 6.
					nowPrice = 0;
				}
				
				changePirceColor(6);
				break;

			default:
				break;
			}
			// Also reached for an unmatched view id, which resets the page without sending a
			// request. Any later-page reply still pending is then no longer appended.
			nowPage = 1;
		}
	}

	// 更换价格筛选的按钮图片
	private void changePirceColor(int index) {
		// 该方法的意义是用来设置当前选中价格区间
		nowPriceIndex = index;
		// Gives the chosen button its _focus drawable and the other five their plain image, so
		// only one looks selected. An index outside 1 to 6 is recorded but changes no image.
		switch (index) {
		case 1:
			priceOne.setImageResource(R.drawable.search_price_a_focus);

			priceTwo.setImageResource(R.drawable.search_price_b);
			priceThree.setImageResource(R.drawable.search_price_c);
			priceFour.setImageResource(R.drawable.search_price_d);
			priceFive.setImageResource(R.drawable.search_price_e);
			priceSix.setImageResource(R.drawable.search_price_f);
			break;

		case 2:
			priceTwo.setImageResource(R.drawable.search_price_b_focus);
			priceOne.setImageResource(R.drawable.search_price_a);

			priceThree.setImageResource(R.drawable.search_price_c);
			priceFour.setImageResource(R.drawable.search_price_d);
			priceFive.setImageResource(R.drawable.search_price_e);
			priceSix.setImageResource(R.drawable.search_price_f);
			break;

		case 3:
			priceThree.setImageResource(R.drawable.search_price_c_focus);
			priceOne.setImageResource(R.drawable.search_price_a);
			priceTwo.setImageResource(R.drawable.search_price_b);

			priceFour.setImageResource(R.drawable.search_price_d);
			priceFive.setImageResource(R.drawable.search_price_e);
			priceSix.setImageResource(R.drawable.search_price_f);
			break;

		case 4:
			priceFour.setImageResource(R.drawable.search_price_d_focus);
			priceOne.setImageResource(R.drawable.search_price_a);
			priceTwo.setImageResource(R.drawable.search_price_b);
			priceThree.setImageResource(R.drawable.search_price_c);

			priceFive.setImageResource(R.drawable.search_price_e);
			priceSix.setImageResource(R.drawable.search_price_f);
			break;

		case 5:
			priceFive.setImageResource(R.drawable.search_price_e_focus);
			priceOne.setImageResource(R.drawable.search_price_a);
			priceTwo.setImageResource(R.drawable.search_price_b);
			priceThree.setImageResource(R.drawable.search_price_c);
			priceFour.setImageResource(R.drawable.search_price_d);
			priceSix.setImageResource(R.drawable.search_price_f);
			break;

		case 6:
			priceSix.setImageResource(R.drawable.search_price_f_focus);
			priceOne.setImageResource(R.drawable.search_price_a);
			priceTwo.setImageResource(R.drawable.search_price_b);
			priceThree.setImageResource(R.drawable.search_price_c);
			priceFour.setImageResource(R.drawable.search_price_d);
			priceFive.setImageResource(R.drawable.search_price_e);

			break;
		}
	}

	// 接收搜索结果：1 为首次搜索，2 为加载更多
	@SuppressLint("HandlerLeak")
	public Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both branches close the loading dialog and parse the reply with
			// JsonTools.getSearchTypeItems.
			switch (msg.what) {
			case 1:
				closeCircleProgressDialog();
				jsonString = (String) msg.obj;
				Log.i("SearchIn", "jsonString == " + jsonString);
				 Log.i("SearchIndex", "jsonString == " + jsonString);
				// A first-page reply replaces searchlist with a new list, so earlier pages are
				// dropped. isLoading is cleared only in the what-2 branch.
				searchlist = JsonTools.getSearchTypeItems(jsonString);
				initSearch();
				break;
			case 2:
				closeCircleProgressDialog();
				jsonString = (String) msg.obj;
				 Log.i("SearchInfomation", "jsonString == " + jsonString);
				moreList = JsonTools.getSearchTypeItems(jsonString);
				// Later page: results are appended to the same list the adapter was given, unless
				// a new search or price filter (nowPage back to 1) came after it was asked for.
				if (nowPage > 1) {
					searchlist.addAll(moreList);
					initSearch();
				}
				// Cleared whether or not the rows were appended, so the next rest at the list end
				// can ask again.
				isLoading = false;
				break;
			}
		}
	};
	
	/**
	 * Set when a later page is requested and cleared when its reply arrives; while it is true, the
	 * scroll listener requests nothing.
	 */
	private boolean isLoading = false;
	/**
	 * Created along with the activity on the main thread, so its handleMessage runs there even
	 * though the scroll listener posts from a worker thread. It builds the later-page request from
	 * the current state.
	 */
	private Handler loadMoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if ((searchContent != null && !searchContent.equals(""))
						|| (searchId != null && !searchId.equals(""))) {
			
					isLoading = true;
						showOkCircleProgressDialog(null, "加载中...");
						// 搜索商品的加载
						switch (nowPrice) {
						case 1:
							if (searchId != null && !searchId.equals("")) {
								Map<String, String> params = new HashMap<String, String>();
								params.put("Search_id", searchId);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "1");
								// searchHandler is passed here too, and its what-2 branch appends
								// these rows.
								SearchUtils.getMoreSearchData(searchHandler, params);
							}else{
								Map<String, String> params = new HashMap<String, String>();
								params.put("word", searchContent);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "1");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}
							
							break;
						case 2:
							if (searchId != null && !searchId.equals("")) {
								Map<String, String> params = new HashMap<String, String>();
								params.put("Search_id", searchId);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "2");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}else{
								Map<String, String> params = new HashMap<String, String>();
								params.put("word", searchContent);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "2");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}
							
							break;
						case 3:
							if (searchId != null && !searchId.equals("")) {
								Map<String, String> params = new HashMap<String, String>();
								params.put("Search_id", searchId);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "3");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}else{
								Map<String, String> params = new HashMap<String, String>();
								params.put("word", searchContent);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "3");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}
							
							break;
						case 4:
							if (searchId != null && !searchId.equals("")) {
								Map<String, String> params = new HashMap<String, String>();
								params.put("Search_id", searchId);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "4");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}else{
								Map<String, String> params = new HashMap<String, String>();
								params.put("word", searchContent);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "4");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}
							
							break;
						case 5:
							if (searchId != null && !searchId.equals("")) {
								Map<String, String> params = new HashMap<String, String>();
								params.put("Search_id", searchId);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "5");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}else{
								Map<String, String> params = new HashMap<String, String>();
								params.put("word", searchContent);
								params.put("PageNoId", nowPage + "");
								params.put("Price", "5");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}
							
							break;
						default:
							if (searchId != null && !searchId.equals("")) {
								Log.i("SearchInfomation", "上拉加载不限价格");
								Map<String, String> params = new HashMap<String, String>();
								params.put("Search_id", searchId);
								params.put("PageNoId", nowPage + "");
								SearchUtils.getMoreSearchData(searchHandler, params);
							}else{
								Map<String, String> params = new HashMap<String, String>();
								params.put("word", searchContent);
								params.put("PageNoId", nowPage + "");
								SearchUtils.getMoreSearchData(searchHandler, params);
								
							}
							break;
						}
				}
			}
		}
	};

	/**
	 * The first reply creates the adapter and attaches it to the list. Later replies reuse that
	 * adapter, give it the current searchlist and tell it the data changed.
	 */
	private void initSearch() {
		if (adapter == null) {
			adapter = new SearchAdapter(this, searchlist, search_listView);
			search_listView.setAdapter(adapter);
		} else {
			adapter.setListItems(searchlist);
			adapter.notifyDataSetChanged();
		}
	}

	// 上拉加载
	private void setLoadMoreListener() {
		search_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// pos is one past the last visible row, so pos reaching the row count means the
				// list is at its end. For example, 20 rows with last visible index 19 give pos 20,
				// which asks for the next page.
				int pos = view.getLastVisiblePosition() + 1;
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_IDLE:
					if (pos >= adapter.getList().size() && isLoading == false ) {// pos(可视区域最后一个item的位置+1)
																	// >=
																	// 数据的总长度。
						// Flag and page are set here on the main thread, before the message is
						// posted: a second rest at the end asks for no second page, and a new
						// search or price filter meanwhile resets the page, so its reply is dropped.
						isLoading = true;
						nowPage++;
						// The worker thread only posts message 1. loadMoreHandler then builds the
						// request on the main thread from nowPage and nowPrice as they stand at
						// that moment.
						new Thread() {
							@Override
							public void run() {
								Log.i("SearchInfomation", "nowPage == "+nowPage);
								Log.i("SearchInfomation", "nowPrice == "+nowPrice);
								loadMoreHandler.sendEmptyMessage(1);
							}
						}.start();
					}
					break;
				}
			}

			// Position is checked only when scrolling stops, so this per-frame callback does
			// nothing.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
}
