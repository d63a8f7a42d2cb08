/*
 * Binds a list of orders, each a map holding "activity" and "shop" JSON text along with orderid,
 * createtime and status. getView parses the two JSON values with JsonHelper into adapter fields.
 * It sets the status label and the pay button from status, then lays the row out as text, audio or
 * video according to activityposttype. Each row's listeners capture final copies of those fields:
 * the pay button sends the order to Alipay through setListener, the voice label toggles one
 * adapter-wide MediaPlayer through playerMusic, and the play icon opens VideoViewActivity with the
 * row's video path.
 */
package com.lorrarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.Alipay;
import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.activity.Manager_DingDanactivity;
import com.lorrarex.bean.AliPayBeen;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.Util;
import com.video.VideoViewActivity;

import java.util.List;
import java.util.Map;

public class ManagerDingdanAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	private Map<String, Object> map;
	private Map<String, Object> twoMap;
	/**
	 * Holder of the row being bound. It is a field rather than a local and is replaced on every
	 * getView call.
	 */
	ViewHoder mHoder = null;
	private Alipay alipay;
	private Manager_DingDanactivity activity;

	private String orderid;
	private String shopName;
	private String nickName;
	private String content;
	private String totalFee;

	private AliPayBeen been;
	private String videoimg;
	private String videoPath;
	/**
	 * Keys requested from each order's "activity" JSON; getView reads each of them from the
	 * resulting map.
	 */
	private String[] firstKeyNames = { "videoimg", "content", "totalNumber", "totalFee", "activityposttype", "audio",
			"video" };
	private String[] twoKeyNames = { "shopName" };
	/**
	 * One player shared by every row; playerMusic creates, replaces and releases it.
	 */
	MediaPlayer mediaPlayer;
	private String path;


	private LayoutInflater imInflater;
	public ManagerDingdanAdapter(Context context, Manager_DingDanactivity activity, List<Map<String, Object>> list) {
		this.activity = activity;
		this.list = list;
		this.context = context;
		been = new AliPayBeen();
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position) != null ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its holder in its tag, so only a new row is inflated and has its
		// views looked up.
		if (null == convertView) {
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dingdan_item_resource, null);
			convertView.setTag(mHoder);

			mHoder.activity_main_iv_video = (VideoView) convertView.findViewById(R.id.activity_main_iv_video);
			mHoder.fl_video = (FrameLayout) convertView.findViewById(R.id.fl_video);
			mHoder.activity_main_iv_first = (ImageView) convertView.findViewById(R.id.activity_main_iv_first);
			mHoder.activity_main_iv_bofang = (ImageView) convertView.findViewById(R.id.activity_main_iv_bofang);
			mHoder.tv_xiadanshijian = (TextView) convertView.findViewById(R.id.tv_xiadanshijian);
			mHoder.pay = (Button) convertView.findViewById(R.id.pay);
			// Hidden by default. The status block below shows it only for status "0", unpaid.
			mHoder.pay.setVisibility(View.GONE);
			mHoder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
			mHoder.tv_money_biaozhi = (TextView) convertView.findViewById(R.id.tv_money_biaozhi);
			// The yen sign is set once, when the row is inflated, and never changes on rebinding.
			mHoder.tv_money_biaozhi.setText("\u00a5");
			mHoder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);

			mHoder.dingdan_tv_shopname = (TextView) convertView.findViewById(R.id.dingdan_tv_shopname);
			mHoder.dingdan_tv_content = (TextView) convertView.findViewById(R.id.dingdan_tv_content);
			mHoder.activity_main_tv_voice = (TextView) convertView.findViewById(R.id.activity_main_tv_voice);

			mHoder.dingdan_zhuangtai = (TextView) convertView.findViewById(R.id.dingdan_zhuangtai);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}

		if (list.size() > 0) {
			// Each list entry needs "activity", "shop", "orderid", "createtime" and "status"
			// values, since toString() is called on each. The results land in adapter-wide fields
			// that every bind overwrites.
			map = JsonHelper.jsonStringToMap(list.get(position).get("activity").toString(), firstKeyNames, null);
			twoMap = JsonHelper.jsonStringToMap(list.get(position).get("shop").toString(), twoKeyNames, null);
			shopName = twoMap.get("shopName").toString();

			content = map.get("content").toString();
			totalFee = map.get("totalFee").toString();
			orderid = list.get(position).get("orderid").toString();
			videoimg = map.get("videoimg").toString();

			String tv_xiadanshijian = list.get(position).get("createtime").toString();

			String status = list.get(position).get("status").toString();

			mHoder.tv_xiadanshijian.setText("下单时间   " + tv_xiadanshijian);

			// Status "0" is unpaid and shows the pay button, "1" is not yet signed in, and "2" is
			// signed in. For any other value, the label and the button keep whatever the recycled
			// row last had.
			if (status.equals("0") || status == "0") {
				mHoder.dingdan_zhuangtai.setText("未付款");
				mHoder.pay.setVisibility(View.VISIBLE);
			} else if (status.equals("1") || status == "1") {
				mHoder.dingdan_zhuangtai.setText("未签到");
				mHoder.pay.setVisibility(View.GONE);
			} else if (status.equals("2") || status == "2") {
				mHoder.dingdan_zhuangtai.setText("已签到");
				mHoder.pay.setVisibility(View.GONE);
			}

			// Blank values fall back to zero: a totalNumber of "" shows 人数:0, while "12" shows
			// 人数:12; a blank totalFee shows 0.
			if (map.size() > 0 && map != null) {
				String item_tv_people = map.get("totalNumber").toString();
				String item_tv_money = map.get("totalFee").toString();

				if (item_tv_people.equals("") || item_tv_people == "") {
					mHoder.tv_renshu.setText("人数:0");
				} else {
					mHoder.tv_renshu.setText("人数:" + item_tv_people);
				}

				if (item_tv_money.equals("") || item_tv_money == "") {
					mHoder.tv_money.setText("0");
				} else {
					mHoder.tv_money.setText(item_tv_money);
				}
			}

			if (twoMap.size() > 0 && twoMap != null) {
				String dingdan_tv_shopname = twoMap.get("shopName").toString();

				// A blank shop name is replaced by a fixed placeholder.
				if (dingdan_tv_shopname.equals("") || dingdan_tv_shopname == "") {
					mHoder.dingdan_tv_shopname.setText("暂无店名");
				} else {
					mHoder.dingdan_tv_shopname.setText(dingdan_tv_shopname);
				}
			}

			ImgLoad load = ImgLoad.getInstance();
			String dingdan_tv_content;

			// activityposttype must be numeric text or parseInt throws. Types 1 and 4 show text, 2
			// and 5 audio, and 3 and 6 video; any other value changes no visibility.
			int activityposttype = Integer.parseInt(map.get("activityposttype").toString());
			switch (activityposttype) {
			case 1:
				mHoder.activity_main_tv_voice.setVisibility(View.GONE);
				mHoder.fl_video.setVisibility(View.GONE);
				mHoder.dingdan_tv_content.setVisibility(View.VISIBLE);
				dingdan_tv_content = map.get("content").toString();
				// Blank content is replaced by a fixed placeholder line.
				if (dingdan_tv_content.equals("") || dingdan_tv_content == "") {
					mHoder.dingdan_tv_content.setText("这家店很懒,暂无任何介绍.........");
				} else {
					mHoder.dingdan_tv_content.setText(dingdan_tv_content);
				}
				break;
			case 2:// 语音
				path = map.get("audio").toString();
				if (path != null && !"".equals(path)) {
					// Binding an audio row calls playerMusic at once, not only on tap: it starts
					// this clip, or stops the adapter's one player while a clip plays.
					playerMusic(path);
				}
				mHoder.activity_main_tv_voice.setVisibility(View.VISIBLE);
				mHoder.fl_video.setVisibility(View.GONE);
				mHoder.dingdan_tv_content.setVisibility(View.GONE);
				break;
			case 3:// 视频
				// With a thumbnail URL, the first-frame view is tagged with it and loaded through
				// ImgLoad; a blank URL shows a fixed navigation-SDK drawable instead.
				if (!videoimg.equals("") && videoimg != null) {
					mHoder.activity_main_iv_first.setTag(videoimg);
					load.addTask(videoimg, mHoder.activity_main_iv_first);// 加入下载队列
					load.doTask();// 开始下载图片
				} else {
					mHoder.activity_main_iv_first.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator_night);
				}
				// videoPath is assigned only for types 3 and 6; rows of other types leave the
				// value from the last video row bound.
				videoPath = map.get("video").toString();
				mHoder.fl_video.setVisibility(View.VISIBLE);
				mHoder.activity_main_tv_voice.setVisibility(View.GONE);
				mHoder.dingdan_tv_content.setVisibility(View.GONE);
				break;
			case 4:
				mHoder.activity_main_tv_voice.setVisibility(View.GONE);
				mHoder.fl_video.setVisibility(View.GONE);
				mHoder.dingdan_tv_content.setVisibility(View.VISIBLE);
				dingdan_tv_content = map.get("content").toString();
				if (dingdan_tv_content.equals("") || dingdan_tv_content == "") {
					mHoder.dingdan_tv_content.setText("这家店很懒,暂无任何介绍.........");
				} else {
					mHoder.dingdan_tv_content.setText(dingdan_tv_content);
				}
				break;
			case 5:
				path = map.get("audio").toString();
				if (path != null && !"".equals(path)) {
					playerMusic(path);
				}
				mHoder.activity_main_tv_voice.setVisibility(View.VISIBLE);
				mHoder.fl_video.setVisibility(View.GONE);
				mHoder.dingdan_tv_content.setVisibility(View.GONE);
				break;
			case 6:
				if (!videoimg.equals("") && videoimg != null) {
					mHoder.activity_main_iv_first.setTag(videoimg);
					load.addTask(videoimg, mHoder.activity_main_iv_first);// 加入下载队列
					load.doTask();// 开始下载图片
				} else {
					mHoder.activity_main_iv_first.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator_night);
				}
				videoPath = map.get("video").toString();
				mHoder.fl_video.setVisibility(View.VISIBLE);
				mHoder.activity_main_tv_voice.setVisibility(View.GONE);
				mHoder.dingdan_tv_content.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		// 每行的监听器使用本行的数据,而不是最后绑定的那一行
		final String itemOrderid = orderid;
		final String itemShopName = shopName;
		final String itemContent = content;
		final String itemTotalFee = totalFee;
		final Map<String, Object> itemMap = map;
		final String itemVideoPath = videoPath;
		
		// The pay tap sends this row's order id, shop name, content and fee. The button is made
		// visible only by the status "0" branch.
		mHoder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setListener(itemOrderid, itemShopName, itemContent, itemTotalFee);
			}
		});

		mHoder.activity_main_tv_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the audio key from this row's own map, but writes it into the shared
				// path field before calling playerMusic.
				path = itemMap.get("audio").toString();
				if (path != null && !"".equals(path)) {
					playerMusic(path);
				} else {
					Util.showMessage(activity, "没有找到播放路径");
				}
			}
		});

		mHoder.activity_main_iv_bofang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank path ignores the tap. Otherwise the path is passed as the "path" extra,
				// with the application context building the Intent and the row's context starting
				// it.
				if (itemVideoPath != null && !"".equals(itemVideoPath)) {
					Intent intent = new Intent(context.getApplicationContext(), VideoViewActivity.class);
					intent.putExtra("path", itemVideoPath);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Toggles the shared player. For example, a first tap finds no player, builds one and starts
	 * it once prepared. A second tap while it plays releases it and returns, so nothing new
	 * starts, even for another row's clip. A third tap builds a new player. With no network it
	 * only shows a message.
	 */
	public void playerMusic(String path) {
		if (NetworkMyHelper.isNetworkConnected(context)) {
			Uri uri = Uri.parse(path);
			// A tap while a clip plays stops it, so clips don't play over each other.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.release();
				mediaPlayer = null;
				return;
			}
			// A clip still preparing, or one that has ended, is released before the next.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();

			// The stream is prepared off the UI thread and the clip starts once it is ready. When
			// the source cannot be prepared, nothing starts and no message is shown.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			try {
				mediaPlayer.setDataSource(context, uri);
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} else {
			Util.showMessage(context, "请检查网络链接");
		}
	}

	/**
	 * 播放视频
	 */
	public void playerVideo(VideoView videoView, String videoPath) {
		// Sets the URI on the given VideoView and requests focus without calling start; with no
		// network it only shows a message.
		if (NetworkMyHelper.isNetworkConnected(context)) {
			Uri uri = Uri.parse(videoPath);
			videoView.setVideoURI(uri);
			videoView.requestFocus();
		} else {
			Util.showMessage(context, "请检查网络连接");
		}
	}

	/**
	 * Views of one order row, looked up once at inflate and reused on every rebind.
	 */
	class ViewHoder {
		private TextView dingdan_tv_shopname, dingdan_tv_content, activity_main_tv_voice;
		private ImageView activity_main_iv_first;
		private Button pay;
		private TextView tv_xiadanshijian;
		private TextView tv_renshu;
		private TextView tv_money_biaozhi;
		private TextView tv_money;
		private ImageView activity_main_iv_bofang;
		private TextView dingdan_zhuangtai;

		private FrameLayout fl_video;
		private VideoView activity_main_iv_video;

	}
	/**
	 * Writes shop name, content and fee into the one reused AliPayBeen as trade name, description
	 * and price, so each call replaces the previous order's values. It then builds a new Alipay
	 * for the order id and pays with that bean.
	 */
	private void setListener(String orderid, String dingdan_tv_shopname, String dingdan_tv_content,
			String item_tv_money) {
		been.setTrade_Name(dingdan_tv_shopname);
		been.setDescribe(dingdan_tv_content);
		been.setPrice(item_tv_money);
		alipay = new Alipay(activity, orderid);
		alipay.pay(been);

	}

}
