/*
 * Turns a list of Friend records into list rows showing name, sign, an optional gift label and a
 * head image. Rows are reused through a Holder stored in the view tag. Head images come from
 * ImageLoader, and each image view is tagged with its URL. A late load then finds its view in the
 * ListView by that URL and sets nothing if no row shows it any more.
 */
package com.selvelor.view.friend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.beans.Friend;
import com.selvelor.utils.imageUtil.cache.ImageLoader;

import java.util.List;

public class FriendAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Friend> friendList = null;
	private ImageLoader mImageLoader; // 自定义图片缓存类
	private ListView listView = null;// 把listview传过来，供回调函数使用
	private DisplayMetrics dm;

	public FriendAdapter(Context c, List<Friend> list, ListView listView) {
		friendList = list;
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		mImageLoader = new ImageLoader(c);
		this.listView = listView;
		// Needs an Activity context, because the cast below throws for any other Context.
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	public List<Friend> getFriendList() {
		return friendList;
	}

	/**
	 * Stores the given list reference as it is; callers must call notifyDataSetChanged to redraw.
	 */
	public void setFriendList(List<Friend> friendList) {
		this.friendList = friendList;
	}

	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the ID, so IDs follow list order and not the friend.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {

			holder = new Holder();

			convertView = inflater.inflate(R.layout.friend_list_item_content,
					null);

			holder.friendfindGift = (TextView) convertView
					.findViewById(R.id.friendfindGift);
			holder.friendName = (TextView) convertView
					.findViewById(R.id.friendName);
			holder.friendAttention = (TextView) convertView
					.findViewById(R.id.friendAttention);
			holder.friendHeadImage = (ImageView) convertView
					.findViewById(R.id.friendHeadImage);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (friendList != null && friendList.size() > 0) {
			Friend friend = friendList.get(position);
			if (friend != null) {
				holder.friendName.setText(friend.frinedName);
				holder.friendAttention.setText(friend.friendSign);
				String imageUrl = friend.frinedHeadPicUrl;

				ImageView imageView = holder.friendHeadImage;
				imageView.setTag(imageUrl);
				// The gift label is shown only when findGift is non-null and not "0"; otherwise it
				// is removed from the layout.
				if (!"0".equals(friend.findGift) && null != friend.findGift) {
					holder.friendfindGift.setVisibility(View.VISIBLE);
					holder.friendfindGift.setText(friend.findGift);
				} else {
					holder.friendfindGift.setVisibility(View.GONE);
				}
				Bitmap bitmap = mImageLoader.DisplayImage(imageUrl, imageView,
						false, new ImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {

								// Looks up the view by URL and does not use the captured
								// imageView, because by the time the load ends that row may show
								// another friend.
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								if ((imageViewByTag != null)
										&& (imageDrawable != null)) {
									imageViewByTag
											.setImageBitmap(imageDrawable);
								}
							}

						});
				// A returned bitmap is shown at once. Otherwise only the callback can set the
				// image, and a recycled row drops the picture of the friend it showed before.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageDrawable(null);
				}
			}
		}
		return convertView;
	}

	class Holder {

		ImageView friendHeadImage;

		TextView friendName;

		TextView friendAttention;

		TextView friendfindGift;

	}

}
