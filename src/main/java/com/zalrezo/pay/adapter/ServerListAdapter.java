/*
 * Binds server entries to rows that show an avatar loaded through ImageLoader and a name. The list
 * passed to the constructor is read on each call, and item ids are positions. Recycled rows reuse
 * the holder stored in the view tag, so the two widget lookups happen only when a row is first
 * inflated.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.response.PSList;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class ServerListAdapter extends BaseAdapter {
	final class ServerViewHolder {
		ImageView avatarView;
		TextView  nameView;
	}
	private Context mContext;
	/**
	 * Used as passed, without a copy; a null list would fail in getCount.
	 */
	private ArrayList<PSList> servers;
	public ServerListAdapter(Context context, ArrayList<PSList> servers) {
		mContext = context;
		this.servers = servers;
	}
	
	@Override
	public int getCount() {
		return servers.size();
	}

	@Override
	public Object getItem(int position) {
		return servers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerViewHolder holder;
		
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_custom_server_item_layout");
			
			holder = new ServerViewHolder();
			holder.avatarView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_custom_civ");		
			holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "custom_name_tv");

			convertView.setTag(holder);
		} else {
			holder = (ServerViewHolder)convertView.getTag();
		}

		PSList server = servers.get(position);		
		// Requested on every bind with the account-image display options, so a recycled row's
		// avatar view shows this row's image.
		ImageLoader.getInstance().displayImage(server.getESQImg(), holder.avatarView, ImageLoaderOptions.getAccountImageOptions(mContext));
		holder.nameView.setText(server.getESQName());

		return convertView;
	}
}
