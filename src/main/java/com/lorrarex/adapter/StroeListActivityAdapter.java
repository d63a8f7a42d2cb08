/*
 * Shows one row per Data entry, with the shop name and address from its shop and the distance
 * string from getDis. Unlike the other adapters here, getView reuses convertView when the list
 * view supplies one, taking the ViewHolder from its tag instead of looking views up again. Tapping
 * a row's stroe_rl area shows that row's position as a message.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.bean.Data;
import com.lorrarex.util.Util;

import java.util.ArrayList;

public class StroeListActivityAdapter extends BaseAdapter{
	private Context context;
	/** One branch shop per row. */
	private ArrayList<Data> data;

	public StroeListActivityAdapter(Context context, ArrayList<Data> data) {
		this.context=context;
		this.data = data;
	}
	@Override
	public int getCount() {
		// Count follows the list directly, so the list must not be null.
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; setting the tag before
		// filling the holder works because the tag holds the same holder object.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_stroe, null);
			convertView.setTag(holder);
			holder.v1 = convertView.findViewById(R.id.v1);
			holder.v2 = convertView.findViewById(R.id.v2);
			holder.stroe_rl = (RelativeLayout) convertView.findViewById(R.id.stroe_rl);
			holder.stroe_tv_juli = (TextView) convertView.findViewById(R.id.stroe_tv_juli);
			holder.stroe_tv_name = (TextView) convertView.findViewById(R.id.stroe_tv_name);
			holder.stroe_tv_address = (TextView) convertView.findViewById(R.id.stroe_tv_address);
			holder.activity_stroe_telephone = (ImageView) convertView.findViewById(R.id.activity_stroe_telephone);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every call, reused row or not, so a recycled row never keeps the previous
		// shop.
		holder.stroe_tv_name.setText(data.get(position).getShop().getShopName());
		holder.stroe_tv_address.setText(data.get(position).getShop().getShopAddress());
		holder.stroe_tv_juli.setText(data.get(position).getDis());
		// A new listener replaces the old one each time a row is bound and captures the final
		// position, so tapping the fourth row shows "3" even on a recycled view.
		holder.stroe_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showMessage(context, position+"");
			}
		});
		return convertView;
	}
	/**
	 * Views found once per inflated row and reused through the row's tag.
	 */
	class ViewHolder {
		View v1;
		View v2;
		RelativeLayout stroe_rl;
		ImageView stroe_iv_address; 
		TextView stroe_tv_juli; 
		TextView stroe_tv_name;
		TextView stroe_tv_address; 
		ImageView activity_stroe_telephone; 
	}
}
