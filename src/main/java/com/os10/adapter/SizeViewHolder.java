/*
 * Holds the indicator view and size label of one inflated size-list row. They are looked up once
 * in bind, so SizeAdapter can restyle recycled rows without calling findViewById again.
 */
package com.os10.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.os10.beauty.R;

class SizeViewHolder {
	public final LinearLayout root;

	public final View indicator;
	
	public final TextView label;
	
	private SizeViewHolder(LinearLayout root, View indicator,TextView label) {
		super();
		this.root = root;
		this.indicator = indicator;
		this.label = label;
	}

	public static SizeViewHolder bind(LinearLayout root){
		View indicator = root.findViewById(R.id.view);
		TextView label = root.findViewById(R.id.item_tv_size);
		
		return new SizeViewHolder(root,indicator,label);
	}
}
