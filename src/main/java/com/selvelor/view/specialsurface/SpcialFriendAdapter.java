/*
 * Shows a list of Friend beans as rows with a name, a cleared attention text and a square head
 * image sized from a width given by the caller. The image comes from ImageLoader. A bitmap it
 * returns at once is set directly. Otherwise its callback looks in the owning ListView for the
 * view tagged with the image URL and paints that one. Row views are recycled through a Holder kept
 * in the view tag.
 */
package com.selvelor.view.specialsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.beans.Friend;
import com.selvelor.utils.imageUtil.cache.ImageLoader;

import java.util.List;

public class SpcialFriendAdapter extends BaseAdapter {
	private List<Friend> friendList = null;
	private Context mContext;
	private LayoutInflater inflater;
	private DisplayMetrics dm;

	/**
	 * Width the head image is scaled from, as w * 77 / 540 on each side.
	 */
	int w;

	private ListView listView;
	private ImageLoader mImageLoader;

	public SpcialFriendAdapter(Context c, List<Friend> list, int w,
			ListView listView) {
		// The caller's list is kept by reference, so items it adds appear after
		// notifyDataSetChanged.
		friendList = list;
		mContext = c;
		mImageLoader = new ImageLoader(c);
		inflater = LayoutInflater.from(c);
		friendList = list;

		this.listView = listView;
		this.w = w;
	}

	public int getCount() {
		Log.i("listview", "收到zanznazna数据线程getView== " + friendList.size());
		return friendList.size();

	}

	public Object getItem(int position) {
		return friendList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class Holder {
		public TextView friendName;
		public TextView friendAttention;
		public ImageView friendHeadImage;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		Log.i("listview", "收到zanznazna数据线程getView== " + position);
		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = inflater.inflate(
					R.layout.special_surface_next_pinglun_item, null);
			mHolder.friendName = (TextView) convertView
					.findViewById(R.id.friendName);
			mHolder.friendAttention = (TextView) convertView
					.findViewById(R.id.friendAttention);
			mHolder.friendHeadImage = (ImageView) convertView
					.findViewById(R.id.friendHeadImage);
			// Sizing happens only when a row is inflated, and recycled rows keep it. With w = 540
			// the image is 77 by 77; with w = 1080 it is 154 by 154.
			mHolder.friendHeadImage
					.setLayoutParams(new RelativeLayout.LayoutParams(w * 77
							/ 540, w * 77 / 540));
			mHolder.friendHeadImage.setScaleType(ImageView.ScaleType.FIT_XY);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		if (friendList != null && friendList.size() > 0) {
			mHolder.friendName.setText(friendList.get(position).getFrinedName());
			// Cleared on every bind, so a recycled row never shows text left from an earlier
			// friend.
			mHolder.friendAttention.setText("");

			String imageUrl = friendList.get(position).getFrinedHeadPicUrl();

			ImageView im = mHolder.friendHeadImage;

			// A non-null return means the bitmap is already at hand and is set just below;
			// otherwise the callback delivers it later.
			Bitmap bitmap = mImageLoader.DisplayImage(imageUrl, im, false,
					new ImageLoader.ImageCallback() {

						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							// The view is found by its URL tag, not through the captured im. By
							// the time a download ends, that row may show another friend; if no
							// view carries the tag, the bitmap is dropped.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && imageBitmap != null) {
								imageViewByTag.setImageBitmap(imageBitmap);
							}
						}
					});
			if (bitmap != null) {
				im.setImageBitmap(bitmap);
			}
		}

		return convertView;
	}

}
