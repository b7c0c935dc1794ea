/*
 * Links an inflated row view to its holder through the view's tag, so a recycled row returns the
 * same holder along with its cached child lookups.
 */
package com.example.bwappdoor;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一个列表项的视图，找到的子视图按id缓存。
 */
public class ViewHolder {
	private final SparseArray<View> views=new SparseArray<View>();
	private View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflating with the parent but attachToRoot false applies the parent's layout params
		// without adding the row; the list adds the returned view itself.
		convertView=LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	//复用已有的视图，没有就新建
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView==null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		View view=views.get(viewId);
		if (view==null) {
			view=convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return convertView;
	}
}
