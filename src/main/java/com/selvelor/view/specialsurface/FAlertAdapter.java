/*
 * Shows a list of strings as menu rows, each inflated from a layout with a text view and an icon
 * whose background is chosen by row position. The constructor copies only the item strings into
 * the list that backs getCount, getItem and getView. Row views are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.selvelor.view.specialsurface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretra.mytmz.R;

import java.util.ArrayList;
import java.util.List;

class FAlertAdapter extends BaseAdapter{
public final static int TYPE_BUTTON = 0;
	
	public final static int TYPE_TITLE = 1;
	
	public final static int TYPE_EXIT = 2;
	
	public final static int TYPE_CANCEL = 3;
	
	private boolean isTitle = false;
	
	private List<String> items;
	
	private Context context;
	
	private int[] types;
	
	
	public FAlertAdapter(Context context , String title , String[] items , String exit ,  String cancel){
		this.context = context;
		
		// A null or empty array gives an empty list, so getCount returns 0 instead of throwing.
		if(null == items || 0 == items.length)this.items = new ArrayList<String>();
		else this.items = com.tencent.mm.sdk.platformtools.Util.stringsToList(items);
	}
	
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Row 0 is unclickable only while isTitle is true; every other case falls back to
	 * BaseAdapter's default.
	 */
	public boolean isEnabled(int position) {
		if(position == 0 && isTitle){
			return false;
		}
		return super.isEnabled(position);
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String textString = (String)getItem(position);
		ViewHolder holder = null; 
        // The first use of a row inflates it and looks up its two child views once; a recycled
        // view gets them back from its tag without another findViewById.
        if (convertView == null) 
        {  
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater)context 
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            convertView = mInflater.inflate(R.layout.ffalert_dialog_menu_list_layout, null);
            holder.text = (TextView) convertView.findViewById(R.id.popup_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.popup_image);
            convertView.setTag(holder); 
        } 
        else 
        {  
            holder = (ViewHolder)convertView.getTag();  
        } 
        // 按位置设置分享图标
        if(position==0){
        	holder.imageView.setBackgroundResource(R.drawable.weibo);
        }else if(position==1){
        	holder.imageView.setBackgroundResource(R.drawable.weixin);
        }else if(position==2){
        	holder.imageView.setBackgroundResource(R.drawable.pyq);
        }else {
        holder.imageView.setBackgroundResource(R.drawable.miyiti);
        }
        holder.text.setText(textString);  

		return convertView;
	}
	/**
	 * Holds the two child views found when a row is inflated, so rebinding is only field access.
	 */
	static class ViewHolder 
    {  
        TextView text; 
      ImageView imageView;
    }  


}
