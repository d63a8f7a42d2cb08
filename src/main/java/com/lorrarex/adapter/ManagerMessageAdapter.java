/*
 * Feeds a list view with message rows, each a map holding "title" and "content". The type string
 * given at construction picks one style for the whole list: "0" hides the right-side arrow image
 * and "1" shows it, while both fill the title and content text. getView inflates a new
 * message_item_resource row on each call, sets a fixed head image and hides the time view before
 * binding the text.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.view.CircularImage;

import java.util.List;
import java.util.Map;

public class ManagerMessageAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	private LayoutInflater imInflater;
	/**
	 * Row style for every row; getView compares it with "0" and "1", and any other value leaves
	 * the title and content unset.
	 */
	private String type ;

	public ManagerMessageAdapter(Context context2,
								 List<Map<String, Object>> list2,String type) {
		this.context = context2;
		this.list = list2;
		// A null type makes getView throw when it calls equals on it.
		this.type  =  type;
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list.get(position) != null) ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		// 每次都重新创建条目视图，不复用 convertView
		if (true) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_item_resource, null);
			mHoder.yongu_head = (CircularImage) convertView.findViewById(R.id.yongu_head);
			// The head image is the same drawable for every row; no row data changes it.
			mHoder.yongu_head.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
			mHoder.img_message_right_click = (ImageView) convertView.findViewById(R.id.img_message_right_click);
			mHoder.tv_xitongxiaoxi = (TextView) convertView.findViewById(R.id.tv_xitongxiaoxi);
			mHoder.tv_xitongxiaoxi_time = (TextView) convertView.findViewById(R.id.tv_xitongxiaoxi_time);
			// The time view is hidden for every type, so rows show no timestamp.
			mHoder.tv_xitongxiaoxi_time.setVisibility(View.GONE);
			mHoder.tuijian_tv_content = (TextView) convertView.findViewById(R.id.tuijian_tv_content);
			convertView.setTag(mHoder);

		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}
		if(type.equals("0")||type=="0"){
			//系统消息标题内容
            String tv_xitongxiaoxi = list.get(position).get("title").toString()+"";

            String tuijian_tv_content  = list.get(position).get("content").toString()+"";

			mHoder.tv_xitongxiaoxi.setText(tv_xitongxiaoxi);
			mHoder.tuijian_tv_content.setText(tuijian_tv_content);
			mHoder.img_message_right_click.setVisibility(View.GONE);
		}else if(type.equals("1")||type=="1"){
			String tv_xitongxiaoxi  = list.get(position).get("title").toString()+"";
			String tuijian_tv_content  = list.get(position).get("content").toString()+"";
			mHoder.tv_xitongxiaoxi.setText(tv_xitongxiaoxi);
			mHoder.tuijian_tv_content.setText(tuijian_tv_content);
			mHoder.img_message_right_click.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

	class ViewHoder {
		private CircularImage yongu_head;
		private ImageView img_message_right_click;
		private TextView tv_xitongxiaoxi;
		private TextView tv_xitongxiaoxi_time;
		private TextView tuijian_tv_content;
	}
}
