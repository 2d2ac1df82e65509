/*
 * ArrayAdapter that inflates a new view for each row and passes it, with its position, to an
 * OnItemViewListener that fills it in. Closed views use layoutResId. Drop-down views inflate
 * textViewResourceId as a layout. The listener has to be set before the adapter is asked for any
 * view.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CallbackArrayAdapter<TResult> extends ArrayAdapter {
	
	private OnItemViewListener itemViewListener;
	/**
	 * A separate copy of the objects; getCount reads the list kept by the superclass, not this
	 * one.
	 */
	private ArrayList<TResult> items = new ArrayList<>();
	private LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	private int itemLayoutRes = 0;
	private int dropDownLayoutRes = 0;
	
	public CallbackArrayAdapter(
			Context context,
			int layoutResId,
			int textViewResourceId,
			ArrayList<TResult> objects
	) {
		super(context, layoutResId, textViewResourceId, objects);
		items.addAll(objects);
		
		this.itemLayoutRes = layoutResId;
		this.dropDownLayoutRes = textViewResourceId;
	}
	
	public void setItemViewListener(OnItemViewListener listener) {
		itemViewListener = listener;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a new view without attaching it to
		// parent.
		View dropDownView = inflater.inflate(dropDownLayoutRes, null);
		itemViewListener.onDropDownViewCreated(dropDownView, position);
		return dropDownView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(itemLayoutRes, null);
		itemViewListener.onItemViewCreated(itemView, position);
		return itemView;
	}
	
	/**
	 * Callbacks that populate a newly inflated view for the given position.
	 */
	public interface OnItemViewListener {
		void onDropDownViewCreated(View view, int position);
		
		void onItemViewCreated(View view, int position);
	}
}
