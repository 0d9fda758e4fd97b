/*
 * Shows Comment rows with the author's shortened nickname, the content, the date and an avatar. An
 * avatar already in the SD-card cache is set at once. Otherwise an SDownImageThread reads or
 * downloads it off the main thread and posts it back only if the image view's tag still holds that
 * URL. Tapping a row opens MineInfo when the author's id equals the id from UserDao, and otherwise
 * opens FriendDetailActivity with that author's id. setComment_datalist swaps the backing list,
 * and the rows show it after notifyDataSetChanged.
 */
package com.selvelor.view.specialsurface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretra.mytmz.R;
import com.selvelor.DBDao.UserDao;
import com.selvelor.utils.HttpTools;
import com.selvelor.utils.SDCardTools;
import com.selvelor.utils.StringTools;
import com.selvelor.view.friend.FriendDetailActivity;
import com.selvelor.view.gift.DetailActivity;
import com.selvelor.view.mine.MineInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecialSurfaceNewCommentAdapter extends BaseAdapter {


	/**
	 * The constructor replaces this empty list with the caller's list, kept by reference.
	 */
	private List<Comment> comment_datalist = new ArrayList<Comment>();
	Context context;
	/**
	 * Width the avatar size is derived from, as screen * 77 / 540.
	 */
	int screen;
	private UserDao userDao;

	public SpecialSurfaceNewCommentAdapter(List<Comment> comment_datalist, Context context, int screen) {
		this.comment_datalist = comment_datalist;
		this.context = context;
		this.screen = screen;
		userDao = new UserDao(context);
	}

	public void setComment_datalist(List<Comment> comment_datalist) {
		this.comment_datalist = comment_datalist;
	}

	public int getCount() {

		return comment_datalist.size();
	}

	public Object getItem(int position) {

		return comment_datalist.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	class Holder {
		TextView sendingusername;
		TextView sendingHisContent;
		TextView sendingHisTime;
		ImageView imageView;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);

			holder = new Holder();

			holder.sendingusername = (TextView) convertView.findViewById(R.id.commentusername);
			holder.sendingHisContent = (TextView) convertView.findViewById(R.id.commentHisContent);
			holder.sendingHisTime = (TextView) convertView.findViewById(R.id.commentHis_Time);
			holder.imageView = (ImageView) convertView.findViewById(R.id.commentimageView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A null or empty nickname shows the fallback label. A name of 6 or more characters keeps
		// its first 6 and gains "...": "abcdefgh" and "abcdef" both become "abcdef... :".
		if (comment_datalist.get(position).author.nickname != null
				&& !comment_datalist.get(position).author.nickname.equals("")) {

			String nameString = comment_datalist.get(position).author.nickname;
			if (nameString.length() >= 6) {
				nameString = nameString.substring(0, 6) + "...";
			}
			holder.sendingusername.setText(nameString + " :");
		} else {
			holder.sendingusername.setText("美一天网友 :");
		}
		holder.sendingHisContent.setText(comment_datalist.get(position).getContent());
		holder.sendingHisTime.setText(comment_datalist.get(position).getCommentDate());
		
		Log.i("SpecialSurfaceNewCommentAdapter", "评论数据== "+comment_datalist.get(position).author.getPhotoURL());
		// The file name derived from the photo URL is the key for the SD-card cache.
		String filename = StringTools.getFileName(comment_datalist.get(position).author.getPhotoURL());
		// A reused row drops its earlier avatar and is tagged with this one's URL, so a late
		// download for its earlier comment is not shown on it.
		holder.imageView.setImageBitmap(null);
		holder.imageView.setTag(comment_datalist.get(position).author.getPhotoURL());
		if (SDCardTools.isImageExits(filename)) {
			Bitmap bitmap = SDCardTools.getImageFromSDcard(filename);
			if (bitmap != null)
				holder.imageView.setImageBitmap(bitmap);
		} else {
			// Avatar size passed as x: screen = 1080 gives 154.
			new Thread(new SDownImageThread(holder.imageView, comment_datalist.get(position).author.getPhotoURL(), (screen * 77 / 540)))
					.start();
		}

		// Set again on every bind, so a recycled row opens the author at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Compares the author's id with the signed-in user's id held by UserDao.
				if (comment_datalist.get(position).getAuthor().getUserId().equals(userDao.getUserId())) {
					Intent intent = new Intent();
					Log.i("info", "主题yyyy-MM-dd   HH:mm:ssa=="+ comment_datalist.get(0).getAuthor().getUserId());
					Log.i("info", "主题yyyy-MM-dd   HH:mm:ssa=="+ userDao.getUserId());
					intent.setClass(context, MineInfo.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("friendId", comment_datalist.get(position).getAuthor().getUserId());
					intent.setClass(context, FriendDetailActivity.class);
					context.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}

	
	public class SDownImageThread implements Runnable {

		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);

		DetailActivity.MyHandler handler;

		private ImageView im;

		private String url;
		private Bitmap bm;
		int x ;
		public SDownImageThread(ImageView im, String url,  int x) {
			this.im = im;
			this.url = url;
			this.x = x;
			animation.setDuration(700);
		}

		public void run() {

			// For a null or empty URL nothing happens, and the row keeps the blank image set in
			// getView.
			if (url != null && !"".equals(url)) {
				try {
					String filename = StringTools.getFileName(url);
					// Checks the cache again on the worker thread, and downloads only on a miss.
					// Any exception leaves bm null, so nothing is posted.
					if (SDCardTools.isImageExits(filename)) {
						bm = SDCardTools.getImageFromSDcard(filename);
					} else {
						bm = HttpTools.getBitmapByHttp(url);
					}

				} catch (Exception e) {
					bm = null;
				}

				final Bitmap bitmaap = bm;
				// 图片图标不为空
				if (bitmaap != null) {
					// 图标添加到imageView
					im.post(new Runnable() {
						
						public void run() {
							// getView retags a recycled row with its new comment's URL, so a late
							// bitmap for an earlier comment fails this check and is dropped.
							if (url.equals(im.getTag())) {
								im.setImageBitmap(bitmaap);
							}
						}

					});

				}
			}

		}

	}

}
