/*
 * Binds a list of ShareItem records to rows of the mine_lists_item layout, reusing inflated rows
 * through a Holder stored as the view tag. Each row shows an HTML-rendered title, a popularity
 * text and an image loaded through ImageLoader at nine tenths of the screen width. Tapping the
 * image opens SpecialSurface or TaobaoActivity, depending on the item's sort. The image URL is set
 * as the ImageView's tag so that the load callback can find the row still showing that URL through
 * the ListView given to the constructor. The Context must be an Activity, because the constructor
 * casts it to read the display metrics.
 */
package com.selvelor.view.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.beans.ShareItem;
import com.selvelor.utils.imageUtil.cache.ImageLoader;
import com.selvelor.view.gift.TaobaoActivity;
import com.selvelor.view.specialsurface.SpecialSurface;

import java.util.List;

public class FriendShareAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	private List<ShareItem> speList;
	private ImageLoader mImageLoader;
	private DisplayMetrics dm;
	private ListView listView;
	
	public List<ShareItem> getSpeList() {
		return speList;
	}

	public void setSpeList(List<ShareItem> speList) {
		this.speList = speList;
	}

	/**
	 * The cast to Activity throws ClassCastException for any other Context; dm is filled here once
	 * and its widthPixels later sets the image load width.
	 */
	public FriendShareAdapter(Context c, List<ShareItem> list, ListView listView) {
		this.speList = list;
		this.mContext = c;
		inflater = LayoutInflater.from(c);
		mImageLoader = new ImageLoader(c);
		dm = new DisplayMetrics(); 
		this.listView = listView;
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	public int getCount() {
		return speList.size();
	}

	public Object getItem(int postion) {
		return speList.get(postion);
	}

	/**
	 * Every position reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated with a null parent, and the Holder keeps the four child lookups so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.mine_lists_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.Special_image);
			holder.title = (TextView)convertView.findViewById(R.id.Special_title);
			holder.itemDelete = (LinearLayout)convertView.findViewById(R.id.itemDelete);
			holder.like = (TextView)convertView.findViewById(R.id.Special_fav);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		// The delete area is hidden on every bind, recycled rows included.
		holder.itemDelete.setVisibility(View.GONE);
		
		if (speList !=null && speList.size()>0) {
			final ShareItem item = speList.get(position);
			final String itemId = item.itemId;
			final String url = item.url;
			final int sort = item.sort;
			final String subjet_id = item.itemId;
			if (item != null) {
				// When speTitle or populars is null the TextView is left untouched, so a recycled
				// row keeps the text of the item it showed before.
				if(item.speTitle != null){
					holder.title.setText(Html.fromHtml(item.speTitle));
				}
				if(item.populars != null){
					holder.like.setText(item.populars);
				}
				final String imageUrl = item.spePicUrl;
				ImageView imageView = holder.image;
				// The tag is the key the image callback uses to match the finished load back to
				// this ImageView.
				imageView.setTag(imageUrl);
				
				holder.image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Sort 1 needs a non-empty itemId, sent as "subjet_id"; sort 2 needs a
						// non-empty url; any other sort value makes the tap do nothing.
						switch(sort){
						case 1:
							if(subjet_id  != null && !subjet_id.equals("")) {
								Intent intent = new Intent(mContext, SpecialSurface.class);
								intent.putExtra("subjet_id", subjet_id);
								mContext.startActivity(intent);
							}
							break;
						case 2:
							if(url != null && !url.equals("")) {
								Intent intent = new Intent(mContext, TaobaoActivity.class);
								intent.putExtra("url", url);
								mContext.startActivity(intent);
							}
							break;
						}
					}
				});
				
				// The multiplication happens before the division, so on a 1080-pixel-wide screen
				// the target width is 1080 * 9 / 10 = 972.
				mImageLoader.DisplayImageForWidth(imageUrl, imageView, dm.widthPixels * 9 / 10, false, new ImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						// findViewWithTag compares tags with equals, so if the row has since been
						// rebound to another URL the lookup returns null and the bitmap is
						// dropped; a null bitmap shows the disscus_topic_pic placeholder instead.
						ImageView imageViewByTag = (ImageView)listView.findViewWithTag(imageUrl);
						if(imageViewByTag != null ){
							if(imageDrawable != null){
								imageViewByTag.setImageBitmap(imageDrawable);
							}else{
								imageViewByTag.setImageResource(R.drawable.disscus_topic_pic); 
							}
						}
					}
				});

			}
		}
		return convertView;
	}
	
	class Holder{
		ImageView image;
		TextView title;
		TextView like;
		LinearLayout itemDelete;
	}
}
