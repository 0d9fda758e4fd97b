/*
 * Search home screen with a text box that opens the Search activity with the typed query, six
 * category labels, and a list that shows the chosen category's items as a grid of thumbnails.
 * Picking a category clears the current list, highlights that label and calls
 * SearchUtils.getSearchClasses with this activity's handler. When the handler gets message 1, it
 * parses the string into SearchNewItem objects and rebuilds the grid in initList. Category "1" is
 * requested once when the screen is created.
 */
package com.selvelor.view.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.beans.SearchItem;
import com.selvelor.beans.SearchNewItem;
import com.selvelor.utils.SearchUtils;
import com.selvelor.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchIndex extends BaseActivity {// 搜索首页
	private ListView search_listView;
	private ImageButton return_back;
	private SearchIndexAdapter adapter;
	private List<SearchItem> list;
	private List<SearchNewItem> sList;
	private LinearLayout leftCorner;
	private ImageButton searchButton;
	private EditText searchText;
	private String searchContent = null;
	private TextView baicai;
	private TextView yujie;
	private TextView shenlin;
	private TextView yundongfeng;
	private TextView wenxin;
	private TextView xiawu;
	private Handler handler;
	public Display display;

	@Override
	@SuppressLint({"UseSparseArrays", "HandlerLeak"})
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_new);
		return_back = (ImageButton) findViewById(R.id.return_back);
		search_listView = (ListView) findViewById(R.id.search_listView);
		search_listView.setDividerHeight(0);
		leftCorner = (LinearLayout) findViewById(R.id.leftCorner);
		// The display width is read later in initList to size each grid cell.
		display=getWindowManager().getDefaultDisplay();
		// init must run before the listeners below, because it assigns searchButton and
		// searchText; calling it later would leave them null when the listener is set.
		init();
		
		return_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchIndex.this.finish();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击跳入搜索结果页面
				searchContent = searchText.getText().toString();
				// An empty query does not open the results screen; the error is shown on the text
				// box instead.
				if (searchContent != null && !searchContent.equals("")) {
					Intent intent = new Intent(SearchIndex.this, Search.class);
					intent.putExtra("searchContent", searchContent);
					startActivity(intent);
				}else{
					searchText.setError("搜索内容不能为空");
				}
			}
		});
		// The handler is created before the first request below so the result has somewhere to
		// arrive. Messages other than 1 are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String myStringResult = (String) msg.obj;
					Log.i("searchIndex", "myStringResult == " + myStringResult);
					// A null or empty result, or one that parses to no items, leaves the grid as
					// it is; if a category click started the request, the grid was already
					// cleared.
					if (myStringResult != null && !myStringResult.equals("")) {
						sList = SearchUtils.getSearchClassItems(myStringResult);
						if (sList != null && sList.size() > 0) {
							initList();
						}
					}
					break;
				}
			}
		};

		SearchUtils.getSearchClasses(handler, "1");// 默认加载第一个分类
	}

	private void init() {
		baicai = (TextView) findViewById(R.id.tvbaicai);
		yujie = (TextView) findViewById(R.id.tvyujie);
		shenlin = (TextView) findViewById(R.id.tvshenlin);
		yundongfeng = (TextView) findViewById(R.id.tvyundongfeng);
		wenxin = (TextView) findViewById(R.id.tvwenxin);
		xiawu = (TextView) findViewById(R.id.tvxiawu);
		searchButton = (ImageButton) findViewById(R.id.searchButton);
		searchText = (EditText) findViewById(R.id.searchText);
	}

	/**
	 * 改变分类图片
	 * 
	 * @param nowId
	 */
	public void dochangeImage(int nowId) {
		// Exactly one label gets focus_bg and the other five get keywords_bg. Id 1 highlights
		// yujie, 2 shenlin, 3 yundongfeng, 4 wenxin, 5 xiawu and 6 baicai; any other id changes
		// nothing.
		switch (nowId) {
		case 1:
			baicai.setBackgroundResource(R.drawable.keywords_bg);
			yujie.setBackgroundResource(R.drawable.focus_bg);
			shenlin.setBackgroundResource(R.drawable.keywords_bg);
			yundongfeng.setBackgroundResource(R.drawable.keywords_bg);
			wenxin.setBackgroundResource(R.drawable.keywords_bg);
			xiawu.setBackgroundResource(R.drawable.keywords_bg);
			break;
		case 2:
			baicai.setBackgroundResource(R.drawable.keywords_bg);
			yujie.setBackgroundResource(R.drawable.keywords_bg);
			shenlin.setBackgroundResource(R.drawable.focus_bg);
			yundongfeng.setBackgroundResource(R.drawable.keywords_bg);
			wenxin.setBackgroundResource(R.drawable.keywords_bg);
			xiawu.setBackgroundResource(R.drawable.keywords_bg);
			break;
		case 3:
			baicai.setBackgroundResource(R.drawable.keywords_bg);
			yujie.setBackgroundResource(R.drawable.keywords_bg);
			shenlin.setBackgroundResource(R.drawable.keywords_bg);
			yundongfeng.setBackgroundResource(R.drawable.focus_bg);
			wenxin.setBackgroundResource(R.drawable.keywords_bg);
			xiawu.setBackgroundResource(R.drawable.keywords_bg);
			break;
		case 4:
			baicai.setBackgroundResource(R.drawable.keywords_bg);
			yujie.setBackgroundResource(R.drawable.keywords_bg);
			shenlin.setBackgroundResource(R.drawable.keywords_bg);
			yundongfeng.setBackgroundResource(R.drawable.keywords_bg);
			wenxin.setBackgroundResource(R.drawable.focus_bg);
			xiawu.setBackgroundResource(R.drawable.keywords_bg);
			break;
		case 5:
			baicai.setBackgroundResource(R.drawable.keywords_bg);
			yujie.setBackgroundResource(R.drawable.keywords_bg);
			shenlin.setBackgroundResource(R.drawable.keywords_bg);
			yundongfeng.setBackgroundResource(R.drawable.keywords_bg);
			wenxin.setBackgroundResource(R.drawable.keywords_bg);
			xiawu.setBackgroundResource(R.drawable.focus_bg);
			break;
		case 6:
			baicai.setBackgroundResource(R.drawable.focus_bg);
			yujie.setBackgroundResource(R.drawable.keywords_bg);
			shenlin.setBackgroundResource(R.drawable.keywords_bg);
			yundongfeng.setBackgroundResource(R.drawable.keywords_bg);
			wenxin.setBackgroundResource(R.drawable.keywords_bg);
			xiawu.setBackgroundResource(R.drawable.keywords_bg);
			break;
		}
	}

	/**
	 * Builds a single SearchItem whose rows hold every item of sList, three per TableRow. That
	 * one-element list is then handed to the adapter, reusing the adapter if it already exists.
	 */
	public void initList() {
		SearchItem sItem = new SearchItem();
		
		if(sList!=null && sList.size()>0){
			list=new ArrayList<SearchItem>();
			List<TableRow> rows =new ArrayList<TableRow>();
			int i = 0;
			TableRow row = null;
			for (SearchNewItem item : sList) {
				// A new row starts at every third item. A row is added to rows once it holds its
				// third cell or the last item is reached, so 7 items give rows of 3, 3 and 1.
				if (i % 3 == 0) {
					row = new TableRow(this);
				}
				View view = View.inflate(this, R.layout.search_new_item, null);
				TextView tv = (TextView) view.findViewById(R.id.searchTv);
				SearchView sv = (SearchView) view.findViewById(R.id.searchImage);
				row.addView(view);
				tv.setText(item.newTitle);
				sv.setItem(item);
				// Each cell is a third of the space to the right of leftCorner, minus 10 px. For
				// example, a 1080 px display with a 180 px leftCorner gives 900 / 3 - 10 = 290 px
				// square.
				sv.setWH((display.getWidth()-leftCorner.getWidth())/3-10, (display.getWidth() - leftCorner.getWidth()) / 3-10);
				// setWH must come before LoadImage, which reads the width and height when it sets
				// the layout.
				sv.LoadImage();
				if (i % 3 == 2 || i == sList.size() - 1) {
					rows.add(row);
				}
				i++;
			}
			sItem.rows=rows;
			list.add(sItem);
			// Later loads only swap the adapter's list and redraw, so the ListView keeps the same
			// adapter.
			if(adapter != null){
				adapter.setSearchList(list);
				adapter.notifyDataSetChanged();
				return;
			}
			adapter = new SearchIndexAdapter(this, list);
			search_listView.setAdapter(adapter);
		}
	}

	public void doSearchClick(View v) {
		// Clearing first empties the list at once, so the old category's grid does not stay on
		// screen while the new request is pending.
		removeList();
		// Label ids do not follow the category numbers: baicai requests 6 and the others request 1
		// to 5 in order. In each case the highlight id matches the requested category.
		switch (v.getId()) {
		case R.id.baicai:
			dochangeImage(6);
			SearchUtils.getSearchClasses(handler, "6");
			break;
		case R.id.yujie:
			dochangeImage(1);
			SearchUtils.getSearchClasses(handler, "1");
			break;
		case R.id.shenlin:
			dochangeImage(2);
			SearchUtils.getSearchClasses(handler, "2");
			break;
		case R.id.yundongfeng:
			dochangeImage(3);
			SearchUtils.getSearchClasses(handler, "3");
			break;
		case R.id.wenxin:
			dochangeImage(4);
			SearchUtils.getSearchClasses(handler, "4");
			break;
		case R.id.xiawu:
			dochangeImage(5);
			SearchUtils.getSearchClasses(handler, "5");
			break;
		}
	}
	
	/**
	 * 删除列表
	 */
	private void removeList(){
		// Does nothing before the first list is built. Otherwise the adapter gets a null list,
		// which its getCount treats as empty.
		if(adapter!=null){
			adapter.setSearchList(null);
			adapter.notifyDataSetChanged();
		}
	}
}
