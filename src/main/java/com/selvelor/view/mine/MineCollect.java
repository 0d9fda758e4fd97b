/*
 * Loads the user's favourites on a worker thread and shows them in pages. onCreate puts the user
 * id into Constants.USERID, sets up refreshHandler and then starts GetDataThread. That thread
 * posts the id to the favourites endpoint and parses the reply into maps. It stores them in
 * MineCollectlistMaps and Constants.CollectlistMaps, then sends message 0. The handler copies
 * Constants.CollectlistMaps into the inherited listMaps and resets paging. It then shows a toast
 * if the list is empty, or calls InitLayout for the first page.
 */
package com.selvelor.view.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.utils.Constants;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.JsonTools;
import com.selvelor.view.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCollect extends BaseActivity
{
	String result = "";
    ImageButton goback;
	public List<Map<String, String>> MineCollectlistMaps;
	@Override
    @SuppressLint({ "UseSparseArrays", "HandlerLeak" })
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_activity);    
        // Must be set before GetDataThread starts, since the thread sends Constants.USERID as
        // userID.
        Constants.USERID = new UserDao(this).getUserId();
        goback=(ImageButton) findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
        refreshHandler=new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg) 
			{
				switch (msg.what)
				{
				case 0:
					// Reads the shared Constants list that GetDataThread assigned just before
					// sending this message.
					listMaps=Constants.CollectlistMaps;					
					current_page=0;
					// One page per favourite: 5 favourites give page_count 5, with current_page
					// starting at 0.
					page_count = listMaps.size();
					// An empty result, whether from a bad connection or no favourites, is reported
					// as a network error and no layout is built.
					if (listMaps.isEmpty()) 
					{
						Toast.makeText(context, "网络异常，请检验网络链接", Toast.LENGTH_LONG).show();

						return;
					}
					InitLayout(current_page);
					break;			
				}
			}

		};
        // Started once refreshHandler is set, since a quick reply posts to it.
        new Thread(new GetDataThread()).start();
    }
	

	
	
	public class GetDataThread implements Runnable
	{
		@Override
		public void run()
		{
			Log.i("info","==============线程================================");
			Map<String, String> map = new HashMap<String, String>();
			map.put("userID", Constants.USERID);
			// A blocking HTTP call, which is why it runs on this worker thread rather than the UI
			// thread.
			result = HttpTools
					.getStringByHttpClient("http://www.app.example:8080/Techsun/favorite/set/select", map);
			Log.i("info","====我的收藏==========================="+result+Constants.USERID);
            MineCollectlistMaps =JsonTools.getGiftsFromJson(result);
			
            Constants.CollectlistMaps=MineCollectlistMaps;
			
			// Message 0 is handled by refreshHandler on the main thread that created it, where the
			// views can be built.
			Message message = new Message();
			message.what = 0;
			refreshHandler.sendMessage(message);
			
		}
	}
}
