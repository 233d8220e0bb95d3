/*
 * Holds the image and title views of one inflated grid cell so that each cell looks them up only
 * once, when it is first inflated.
 */
package com.os10.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.os10.beauty.R;

class GridViewHolder {

	public final FrameLayout root;

	public final ImageView image;
	
	public final TextView title;


	private GridViewHolder(FrameLayout root, ImageView image,TextView title) {
		this.root = root;
		this.image = image;
		this.title = title;
	}

	/**
	 * This is the only way to build a holder, because the constructor is private.
	 */
	public static GridViewHolder bind(FrameLayout root) {
		ImageView image = root.findViewById(R.id.itemImg);
		TextView title = root.findViewById(R.id.itemTv);

		return new GridViewHolder(root, image,title);
	}
}
