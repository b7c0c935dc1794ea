/*
 * Base adapter that reads items straight from the list it was given. For each row it gets a
 * recycled or new ViewHolder for layoutId, then lets the subclass fill that row through convert.
 */
package com.example.bwappdoor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：直接使用调用者的列表，列表改动后调用notifyDataSetChanged即可。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mcontext;
	protected List<T> mdatas;
	private final int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mcontext=context;
		this.mdatas=datas;
		this.layoutId=layoutId;
	}

	@Override
	public int getCount() {
		return mdatas.size();
	}

	@Override
	public T getItem(int position) {
		return mdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper=ViewHolder.get(mcontext, convertView, parent, layoutId);
		convert(helper, getItem(position));
		return helper.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
