/*
 * Shows a flat list of maps as two kinds of row: group headings when groupMark is "0" and friend
 * rows otherwise. Each kind of row view is marked under its own tag key. A recycled view that
 * lacks the key for the row now needed is replaced by a freshly inflated one. Heading rows show
 * groupName and friend rows show friendName.
 */
package com.selvelor.view.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telretra.mytmz.R;

import java.util.HashMap;
import java.util.List;

/**
 *	编写好友列表适配器
 **/
public class FriendListAdapter extends ArrayAdapter<HashMap<String, String>>{    
	
	private Context mContext;
    private List<HashMap<String, String>> haspMapList;
    /**
     * These fields are overwritten on every getView call and only ever point to the views of the
     * last row bound.
     */
    private TextView title;
    private TextView friendName;
    
    public FriendListAdapter(Context context, List<HashMap<String, String>> objects) {    
        // Resource id 0 is passed because getView inflates its own layouts; the superclass still
        // uses objects for the row count.
        super(context, 0, objects);    
    
        haspMapList = objects;
        mContext = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	HashMap<String, String> hashMap = haspMapList.get(position);
    	// A missing groupMark or any value other than "0" falls through to the friend row.
    	if("0".equals(hashMap.get("groupMark"))){  //区分好友名和分组名
	    	if(convertView == null){    
		        convertView = LayoutInflater.from(getContext()).inflate(R.layout.friend_list_item_title, null);    
		        convertView.setTag(R.id.tag_friend_title, "0"); //每个view都用不同的标记
	    	}else{
	    		String tag_title = (String) convertView.getTag(R.id.tag_friend_title);
	    		// A friend row carries only the content tag key, so null here means the recycled
	    		// view is the wrong kind.
	    		if(tag_title == null){
	    			//改变了View的类型
	    			convertView = LayoutInflater.from(getContext()).inflate(R.layout.friend_list_item_title, null);    
	    		}
	    	}    
	    	
	    	//获取上下文并设置数据
	    	title = (TextView)convertView.findViewById(R.id.title);
	    	
	    	title.setText(hashMap.get("groupName"));
    	}else{
    		if(convertView == null){    
		        convertView = LayoutInflater.from(getContext()).inflate(R.layout.friend_list_item_content, null);    
		        convertView.setTag(R.id.tag_friend_content, "1"); //每个view都用不同的标记
	    	}else{
	    		String tag_content = (String) convertView.getTag(R.id.tag_friend_content);
	    		if(tag_content == null){
	    			//改变了View的类型
	    			convertView = LayoutInflater.from(getContext()).inflate(R.layout.friend_list_item_content, null);    
	    		}
	    	}    
	    	
	    	//获取上下文并设置数据
	    	friendName = (TextView)convertView.findViewById(R.id.friendName);
	    	
	    	friendName.setText(hashMap.get("friendName"));
    	}    
        return convertView;    
    }    
}
