/*
 * Keeps a list of items and a LayoutInflater for RecyclerView adapters whose subclasses create and
 * bind the view holders. The list starts null and is created by setItems. After that it can be
 * replaced, extended or patched in place.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<TDataModel, TViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<TViewHolder> {
	private final LayoutInflater inflater;
	private List<TDataModel> items;
	
	public BaseRecyclerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemCount() {
		// Before the first setItems call there is no list, so the adapter reports zero rows.
		return items != null ? items.size() : 0;
	}
	
	public void setItem(TDataModel item, int position) {
		// Positions past the end are ignored; with 3 items, position 3 changes nothing.
		if (items != null && items.size() > position) {
			items.set(position, item);
		}
	}
	
	public void addItems(List<TDataModel> values) {
		items.addAll(values);
	}
	
	public void setItems(List<TDataModel> newItems) {
		// A fresh list is always built, and a null argument leaves it empty.
		items = new ArrayList<>();
		if (newItems != null) {
			items.addAll(newItems);
		}
	}
	
	protected Context getContext() {
		return inflater.getContext();
	}
	
	public List<TDataModel> getItems() {
		return items;
	}
	
	protected LayoutInflater getInflater() {
		return inflater;
	}
}
