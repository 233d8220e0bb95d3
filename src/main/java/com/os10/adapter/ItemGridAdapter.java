/*
 * Shows a list of GridItem entries as grid cells, one cell per list element. getView inflates the
 * item_grid layout only when it is not given a recycled view. It stores a GridViewHolder in the
 * new view's tag, and later calls read that holder back to fill in the title and image for the
 * requested position.
 */
package com.os10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.os10.beauty.R;
import com.os10.util.ViewUtils;
import com.os10.ultils.GridItem;

import java.util.ArrayList;

public class ItemGridAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<GridItem> items;
	private LayoutInflater inflater;

	
	public ItemGridAdapter(Context context,ArrayList<GridItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The count follows the live list, so changes to the caller's list show up after the view
		// is refreshed.
		return items.size();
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
		GridViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid, parent, false);
			holder = GridViewHolder.bind((FrameLayout) convertView);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder)convertView.getTag();
		}

		// The position must lie in 0..getCount()-1, or items.get throws an
		// IndexOutOfBoundsException.
		holder.title.setText(items.get(position).getTitle());
		// Fixed 120dp square image
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dpToPx(context, 120.0F),ViewUtils.dpToPx(context, 120.0F));
		// The size is set again on every bind, so a recycled cell ends up 120dp square whatever
		// layout it had before.
		holder.image.setLayoutParams(params);
		holder.image.setImageResource(items.get(position).getImageResId());
		
		return holder.root;
	}

}
