/*
 * Binds SpeItem records to rows of the new_mine_list_item layout, reusing rows through a Holder
 * kept in the view tag. Each row shows a title, a comment count text, a list text and an image
 * loaded through ImageLoader at nine tenths of the screen width. Null fields clear their TextView,
 * so a recycled row never keeps stale text. Tapping the image opens SpecialSurface with the item
 * id and its findGift value, or TaobaoActivity with its url, depending on sort. The URL set as the
 * ImageView's tag lets the load callback find the row still showing that image through the
 * ListView passed in. The Context must be an Activity for the display-metrics cast.
 */
package com.selvelor.view.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.beans.SpeItem;
import com.selvelor.utils.imageUtil.cache.ImageLoader;
import com.selvelor.view.gift.TaobaoActivity;
import com.selvelor.view.specialsurface.SpecialSurface;

import java.util.List;

public class FriendSpeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<SpeItem> speList;
	private ImageLoader mImageLoader;
	private DisplayMetrics dm;
	private ListView listView;

	public List<SpeItem> getSpeList() {
		return speList;
	}

	public void setSpeList(List<SpeItem> speList) {
		this.speList = speList;
	}

	/**
	 * Casting to Activity throws ClassCastException for a non-Activity Context; the metrics read
	 * here fix the image width for the adapter's lifetime.
	 */
	public FriendSpeAdapter(Context c, List<SpeItem> list, ListView listView) {
		this.speList = list;
		this.mContext = c;
		inflater = LayoutInflater.from(c);
		mImageLoader = new ImageLoader(c);
		dm = new DisplayMetrics();
		this.listView = listView;
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	public int getCount() {
		return speList.size();
	}

	public Object getItem(int postion) {
		return speList.get(postion);
	}

	/**
	 * The id is 0 for every position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_mine_list_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.Special_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.Special_title);
			holder.itemDelete = (LinearLayout) convertView
					.findViewById(R.id.itemDelete);
			holder.comments = (TextView) convertView
					.findViewById(R.id.cccomments);
			holder.lists = (TextView) convertView
					.findViewById(R.id.Special_fav);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The delete area is hidden on every bind, so recycled rows never show it.
		holder.itemDelete.setVisibility(View.GONE);

		if (speList != null && speList.size() > 0) {
			final SpeItem item = speList.get(position);
			final String itemId = item.itemId;
			final String url = item.url;
			final int sort = item.sort;
			final String subjet_id = item.itemId;
			if (item != null) {
				// Each text field is set or explicitly cleared, so a recycled row never carries
				// text from the item it showed before.
				if (item.speTitle != null) {
					holder.title.setText(item.speTitle);
				} else {
					holder.title.setText("");
				}
				if (item.comments != null) {
					holder.comments.setText(item.comments);
				} else {
					holder.comments.setText("");
				}
				if (item.lists != null) {
					holder.lists.setText(item.lists);
				} else {
					holder.lists.setText("");
				}
				Log.i("FriendSpeAdapter", "FriendSpeAdapter适配器 == "
						+ item.findGift);
				final String imageUrl = item.spePicUrl;
				ImageView imageView = holder.image;
				// The URL tag is the key the image callback uses to find this ImageView again.
				imageView.setTag(imageUrl);

				final String findGift = item.findGift;
				holder.image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Sort 1 requires a non-empty itemId and sort 2 a non-empty url; any other
						// sort value ignores the tap.
						switch (sort) {
						case 1:
							if (subjet_id != null && !subjet_id.equals("")) {
								Intent intent = new Intent(mContext,
										SpecialSurface.class);
								Log.i("FriendSpeAdapter", "dm.findGift == "
										+ findGift);
								intent.putExtra("subjet_id", subjet_id);
								// Integer.valueOf throws NumberFormatException when findGift is
								// null or not a decimal integer, and the exception is thrown
								// before startActivity runs.
								intent.putExtra("findGift", Integer.valueOf(findGift));
								mContext.startActivity(intent);
							}
							break;
						case 2:
							if (url != null && !url.equals("")) {
								Intent intent = new Intent(mContext,
										TaobaoActivity.class);
								intent.putExtra("url", url);
								mContext.startActivity(intent);
							}
							break;
						}
					}
				});

				// The width is computed as an integer, multiplying first: a 720-pixel screen gives
				// 720 * 9 / 10 = 648.
				mImageLoader.DisplayImageForWidth(imageUrl, imageView, dm.widthPixels * 9 / 10, false,
						new ImageLoader.ImageCallback() {
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								// If the row was rebound to a different URL, findViewWithTag
								// returns null and the result is ignored; a null bitmap falls back
								// to the disscus_topic_pic placeholder.
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if (imageDrawable != null) {
										imageViewByTag
												.setImageBitmap(imageDrawable);
									} else {
										imageViewByTag
												.setImageResource(R.drawable.disscus_topic_pic);
									}
								}
							}
						});

			}
		}
		return convertView;
	}

	/**
	 * The comments and lists fields hold the cccomments and Special_fav views.
	 */
	class Holder {
		ImageView image;
		TextView title;
		TextView comments;
		TextView lists;
		LinearLayout itemDelete;
	}
}
