/*
 * Shows an array of size labels as list rows and highlights the row whose index matches the photo
 * size index stored in AppPrefs. Rows are recycled through a SizeViewHolder kept in each view's
 * tag. The stored index is read on every getView call, so a changed preference only shows once the
 * rows are drawn again, for example after notifyDataSetChanged.
 */
package com.os10.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.os10.beauty.R;
import com.os10.util.AppPrefs;

public class SizeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] sizes;

	public SizeAdapter(Context context, String[] sizes) {
		super();
		this.context = context;
		this.sizes = sizes;
	}

	@Override
	public int getCount() {
		return sizes.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SizeViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo_size_lv,
					parent, false);
			holder = SizeViewHolder.bind((LinearLayout) convertView);

			convertView.setTag(holder);
		} else {
			holder = (SizeViewHolder) convertView.getTag();
		}
		
		// Highlight the currently selected size
		if(AppPrefs.getPhotoSizeIndex(context)==position){
			holder.indicator.setBackgroundColor(Color.parseColor("#e77037"));
			holder.label.setTextColor(Color.parseColor("#e77037"));
		}else{
			holder.indicator.setBackgroundColor(Color.parseColor("#447e7e7e"));
			holder.label.setTextColor(Color.parseColor("#303030"));
		}

		holder.label.setText(sizes[position]);
		return holder.root;
	}

}
