/*
 * Feeds a ListView with search result rows, each showing an HTML-formatted title, a price prefixed
 * with a yuan sign, and a product picture. Row views are recycled through a Holder kept in the
 * view tag. Pictures come from an ImageLoader, which either returns a bitmap at once or delivers
 * it later through a callback. setList and setListItems replace the whole list, and the caller
 * must then notify the adapter itself.
 */
package com.selvelor.view.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.utils.imageUtil.cache.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	public Bitmap bitmap;
	private Context context; 
	private LayoutInflater inflater; 
	private List<SearchItems> list;
	private ImageLoader mImageLoader;
	private DisplayMetrics dm ;
	private ListView listView;
	private  TextView over_price;
	
	public SearchAdapter(Context context, List<SearchItems> list, ListView listView) { 
	 	this.list = list;
	 	this.context = context; 
		this.inflater = LayoutInflater.from(context); 
		mImageLoader = new ImageLoader(context);
		this.listView=listView;
		dm=new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	} 
	
	public List<SearchItems> getList() {
		return list;
	}
	public void setList(List<SearchItems> list) {
		this.list = list;
	}
	
	public void setListItems(List<SearchItems> list) {
		this.list= list; 
	}
	
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before any results exist.
		return list != null ? list.size(): 0; 
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null; 
		if (view == null) { 
			view = inflater.inflate(R.layout.search_activity_list_item, null); 
			holder = new Holder(); 
			
			over_price=(TextView) view.findViewById(R.id.over_price);
			// Only freshly inflated rows get the strike-through flag. Recycled rows keep the flag
			// already set on their paint, so it is not applied again.
			over_price.getPaint().setFlags(over_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加中间划线
			
			holder.searchTitle = (TextView) view.findViewById(R.id.searchTitle); 
			holder.searchPrice=(TextView) view.findViewById(R.id.searchPrice);
			holder.searchIamge = (ImageView) view.findViewById(R.id.search_gift_image);
			holder.over_price=(TextView) view.findViewById(R.id.over_price);
			view.setTag(holder); 
		} else { 
			holder = (Holder) view.getTag(); 
		}
		if (list != null && list.size() > 0) {
			SearchItems item = list.get(position);
			if (item != null) {
				holder.searchTitle.setText(Html.fromHtml(item.searchItemTitle));// 显示产品标题
				holder.searchPrice.setText("￥" + item.searchPrice);// 显示产品价格
				final String imageUrl = item.pic_url;
				final ImageView imageView = holder.searchIamge;
				// Tagging the ImageView with its URL records which image this recycled view now
				// expects. The callback below finds the view again by this tag.
				imageView.setTag(imageUrl);
				// The target width scales 80 px on a 540 px-wide screen to the real screen width,
				// using integer division: 1080 px gives 160, and 720 px gives 57600 / 540 = 106.
				Bitmap mBitmap = mImageLoader.DisplayImageForWidth(imageUrl,
						imageView, (dm.widthPixels * 80 / 540), false, new ImageLoader.ImageCallback() {

							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {

								// The lookup goes by URL rather than using imageView directly. If
								// the row was recycled for another item before the download
								// finished, no view carries the old URL any more, so the late
								// bitmap is dropped.
								final ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);

								if (imageViewByTag != null && imageDrawable != null) {
									imageViewByTag.setImageBitmap(imageDrawable);
								}
							}
						});
				// A non-null return means the image is already available and is shown at once;
				// otherwise the callback fills it in later.
				if(mBitmap!=null){
					imageView.setImageBitmap(mBitmap);
				}
			}
		}
		return view; 
	}
	class Holder { 
		TextView searchTitle;
		TextView searchPrice;
		TextView over_price;
		ImageView searchIamge;
		TextView soldNum;
	}
}
