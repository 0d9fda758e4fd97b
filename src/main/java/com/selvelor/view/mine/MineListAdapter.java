/*
 * Binds a list of SpeItem records to ListView rows, each showing a title, two more texts (comments
 * and lists), a picture and a delete area. getView reuses recycled rows through the Holder kept as
 * the row tag, fills the texts, and then attaches two click handlers. The delete area asks for
 * confirmation and then passes the delete handler, the stored user id and the item id to
 * MineUtils.deleteSpeItem. The picture opens SpecialSurface for the item. Pictures come from
 * ImageLoader, and its callback finds the right ImageView by looking up the image URL as a view
 * tag inside the owning ListView.
 */
package com.selvelor.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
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
import com.selvelor.DBDao.UserDao;
import com.selvelor.beans.SpeItem;
import com.selvelor.utils.MineUtils;
import com.selvelor.utils.imageUtil.cache.ImageLoader;
import com.selvelor.view.specialsurface.SpecialSurface;

import java.util.List;

public class MineListAdapter extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater;
	private List<SpeItem> list;
	private ListView listView;//listview、用来获取ImageView、
	private ImageLoader mImageLoader;
	/**
	 * Filled once in the constructor from the default display; its widthPixels sets the width used
	 * to load each row picture.
	 */
	private DisplayMetrics dm;
	private int which = 0;
	//删除操作
	private Handler deleteHandler;
	UserDao userdao;

	/**
	 * The Context must be an Activity, because the constructor casts it to reach the window
	 * manager. The list, ListView and handler references are kept as given.
	 */
	public MineListAdapter(Context c, List<SpeItem> list, ListView listView, Handler deleteHandler, int which) {
		this.list = list;
		this.listView = listView;
		mContext = c;
		inflater = LayoutInflater.from(c);
		mImageLoader = new ImageLoader(c);
		this.deleteHandler = deleteHandler;
		this.which = which;
		userdao = new UserDao(c);
		dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	/**
	 * 获取当前list集合对象
	 * 
	 * @return 当前list集合对象
	 */
	public List<SpeItem> getList() {
		return this.list;
	}

	/**
	 * 给adapter设置数据
	 * 
	 * @param list
	 *            数据
	 */
	public void setList(List<SpeItem> list) {
		// Only swaps the reference. The ListView shows the new data after the usual
		// notifyDataSetChanged call on this adapter.
		this.list = list;
	}

	@Override
	public int getCount() {
		// Precondition: list is non-null whenever the ListView asks for the count.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A recycled row already carries its Holder as tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.new_mine_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.Special_image);
			holder.title = (TextView) convertView.findViewById(R.id.Special_title);
			holder.itemDelete = (LinearLayout)convertView.findViewById(R.id.itemDelete);
			holder.comments = (TextView) convertView.findViewById(R.id.cccomments);
			holder.lists = (TextView) convertView.findViewById(R.id.Special_fav);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		if (list != null && list.size() > 0) {
			SpeItem item = list.get(position);
			final String itemid = item.itemId;
			final String url = item.url;
			final int sort = item.sort;
			final String subjet_id = item.itemId;

			// 数据填充

			if (item != null) {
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
				
				String imageUrl = item.spePicUrl;

				ImageView imageView = holder.image;
				// Tagging the ImageView with its URL lets the load callback find it later. A
				// recycled row is retagged with the new URL, so a late result for the old URL no
				// longer matches it.
				imageView.setTag(imageUrl);
				
				//删除操作
				holder.itemDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(mContext);
						builder.setTitle("删除");  
						builder.setMessage("确定要删除吗?"); 
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int which) {
								//执行删除功能
								MineUtils.deleteSpeItem(deleteHandler, userdao.getUserId(), itemid);
							} 
						} ); 
						builder.setNegativeButton("取消", null); 
						builder.show();
					}
				});
				final String findGift = item.findGift;

				//点击图片跳转
				holder.image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Nothing opens when the item id is null or empty.
						if (subjet_id != null && !subjet_id.equals("")) {
							Intent intent = new Intent(mContext,
									SpecialSurface.class);
							intent.putExtra("subjet_id", subjet_id);
							intent.putExtra("mine", 1);
							// findGift is read with Integer.valueOf, so it has to hold a decimal
							// integer string by the time the picture is tapped.
							intent.putExtra("findGift",Integer.valueOf(findGift));
							mContext.startActivity(intent);
						}
					}
				});
				//加载图片
				Bitmap bitmap = mImageLoader.DisplayImageForWidth(imageUrl,
						imageView, dm.widthPixels * 9 / 10, false, new ImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								// The lookup searches the whole ListView by tag rather than using
								// the captured imageView, so the bitmap lands only on a row still
								// showing this URL. If no row matches, the result is dropped; a
								// null bitmap shows the placeholder.
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if (imageDrawable != null) {
										imageViewByTag
												.setImageBitmap(imageDrawable);
									} else {
										imageViewByTag.setImageResource(
												R.drawable.disscus_topic_pic);
									}
								}
							}
						});

				// DisplayImageForWidth may return a bitmap at once, loaded at 9/10 of the screen
				// width in integer arithmetic: 1080 px gives 1080*9/10 = 972. When it returns
				// null, the placeholder shows until the callback sets the picture.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(R.drawable.disscus_topic_pic);
				}
			}
		}
		return convertView;
	}

	// 视图容器
	class Holder {
		/** 图片 */
		ImageView image;
		/** 标题*/
		TextView title;
		/** 评论*/
		TextView comments;
		TextView lists;
		/** 删除*/
		LinearLayout itemDelete;

	}

}
