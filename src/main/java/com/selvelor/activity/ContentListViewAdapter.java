/*
 * Binds a list of Near entries to list rows. Each row shows a network-loaded head image, a name, a
 * shortened address, a distance and a follow toggle button. A click stores its button and position
 * in shared fields, then starts an add or remove request through FriendUtils with attentionHandler
 * and shows a progress dialog on the host NearActivity. When attentionHandler gets a non-empty
 * reply, it flips the button and the entry's gzid, then closes the dialog. The context must be a
 * NearActivity for clicks and replies to work.
 */
package com.selvelor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.ctrl.Cache;
import com.selvelor.utils.FriendUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentListViewAdapter extends BaseAdapter {
	/**
	 * setList swaps this reference and does not itself ask the list view to redraw.
	 */
	List<Near> list = new ArrayList<Near>();
	LayoutInflater inflater;
	RequestQueue queue;
	ImageLoader loader;
	Context context;

	public void setList(List<Near> list) {
		this.list = list;
	}

	UserDao userDao;
	AttentionHandler attentionHandler = new AttentionHandler();
	/**
	 * These two fields are shared by every row's listener and AttentionHandler, so only the latest
	 * click is remembered.
	 */
	Button clickedButton;
	int clickedPosition;

	public ContentListViewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		queue = Volley.newRequestQueue(context);
		// Each adapter builds its own Volley queue, but images are cached in the shared
		// Cache.imageCache.
		loader = new ImageLoader(queue, Cache.imageCache);
		userDao = new UserDao(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.near_activity_item, parent, false);
		}
		// Rows alternate: odd positions are light grey and even positions white, so position 3 is
		// grey.
		if (position % 2 != 0) {
			view.setBackgroundColor(Color.rgb(232, 232, 232));
		} else {
			view.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		NetworkImageView imageView = (NetworkImageView) view
				.findViewById(R.id.userHeadImage);
		imageView.setDefaultImageResId(R.drawable.head_image);
		// The default head image shows until the URL finishes loading.
		imageView.setImageUrl(list.get(position).getPhotourl(), loader);

		final Button button = (Button) view.findViewById(R.id.gzButton);
		// Keeping the button unfocusable lets the row itself still receive list item clicks.
		button.setFocusable(false);

		// The tag mirrors gzid as "1" or "0"; the click listener and AttentionHandler read it to choose
		// the request and how to flip.
		if (list.get(position).gzid == 1) {
			button.setText("取消关注");
			button.setTextColor(Color.rgb(136, 136, 136));
			button.setClickable(false);
			button.setTag("1");
		} else {
			button.setText("关注");
			button.setTextColor(Color.rgb(245, 79, 80));
			button.setTag("0");
		}

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// AttentionHandler updates only this last clicked button and position, so a reply applies
				// to the most recently tapped row.
				clickedButton = (Button) v;
				clickedPosition = position;
				// The state is read from the tag, not from the list entry: "0" adds a follow and
				// "1" removes it.
				Integer gzid = Integer.valueOf((String) button.getTag());

				if (gzid == 0) {
					FriendUtils.addAttention(attentionHandler, list.get(position)
							.getUserid(), userDao.getUserId());
					((NearActivity) context).showOkCircleProgressDialog(null,
							"添加中");
				} else if (gzid == 1) {
					((NearActivity) context).showOkCircleProgressDialog(null,
							"删除中");
					FriendUtils.subAttention(attentionHandler, list.get(position)
							.getUserid(), userDao.getUserId());
				}
			}
		});

		TextView userName = (TextView) view.findViewById(R.id.userName);
		userName.setText(list.get(position).getRealName());

		TextView location = (TextView) view.findViewById(R.id.location);
		String locationString = list.get(position).getAddress();
		// Long addresses are cut, so a 12-character address shows its first 8 characters plus
		// "...".
		if (locationString.length() > 8) {
			locationString = locationString.substring(0, 8) + "...";
		}
		location.setText(locationString);

		TextView juliText = (TextView) view.findViewById(R.id.juli);
		String juliString = list.get(position).getJuli();

		// getJuli must parse as a number of kilometres. "0.4" shows as "<1km" and "3.2" shows as
		// "3.2km".
		if (Double.valueOf(list.get(position).getJuli()) < 1) {
			juliString = "<1";
		}
		juliText.setText(juliString + "km");

		return view;
	}

	@SuppressLint("HandlerLeak")
	class AttentionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String obj = (String) msg.obj;
			// A null or empty obj is treated as failure.
			if (obj != null && !obj.equals("")) {
				// The new state comes from the button's current tag. "1" becomes "0" with the
				// follow label, and any other value becomes "1".
				Integer gzid = Integer.valueOf("" + clickedButton.getTag());
				if (gzid == 1) {
					clickedButton.setTag("0");
					clickedButton.setText("关注");
					clickedButton.setTextColor(Color.rgb(245, 79, 80));
					list.get(clickedPosition).setGzid(0);
					((NearActivity) context).closeCircleProgressDialog();
				} else {
					clickedButton.setTag("1");
					clickedButton.setText("取消关注");
					list.get(clickedPosition).setGzid(1);
					clickedButton.setTextColor(Color.rgb(136, 136, 136));
					((NearActivity) context).closeCircleProgressDialog();
				}
			} else {
				// A failed request leaves the button as it was; the spinner still closes.
				((NearActivity) context).closeCircleProgressDialog();
			}
		}
	}
}
