/*
 * Binds a list of shop deals, each a CountActivity, into feed rows built from R.layout.item_main,
 * and wires up each row's taps. getView reuses one ViewHoder per inflated row. It fills in the
 * shop name, distance and text, picks up to three type badges, and shows the picture grid, voice
 * bar or video area according to the deal's post type. Row taps open the detail, picture viewer or
 * video screens. A voice tap streams audio through the one MediaPlayer field shared by all rows,
 * and a heart tap sends a like request through MyDianZan when logged in. The heart state lives in
 * one selectors map shared by every row and stored as the heart view's tag, and the countActivity
 * field is rewritten by each bind and each click, so the listeners read the item again at tap
 * time.
 */
package com.lorrarex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.zaodaoshiquyonghu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorrarex.bean.Acttypes;
import com.lorrarex.bean.CountActivity;
import com.lorrarex.bean.GetColShop;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.user.ActivityInfoActivity;
import com.lorrarex.user.ImgDialogActivity;
import com.lorrarex.user.LoginActivity;
import com.lorrarex.util.GsonUtil;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JudgeNetIsConnectedReceiver;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.CircularImage;
import com.video.VideoViewActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Items arrive as plain Objects and are cast to CountActivity in getView and in every click
 * listener, so the list must hold only that type or a ClassCastException is thrown when a row
 * binds or is tapped.
 */
public class FindAdapter extends BaseAdapter {
	/** 上下文 */
	Context context;
	/** 存放数据 */
	ArrayList<Object> findAdapteList;
	/**
	 * Source of the login state and the ticket. It is read again on every bind and every heart
	 * tap, so a login made while the list is showing takes effect on the next bind or tap without
	 * rebuilding the adapter.
	 */
	LorraRexData lorraRexData;
	/** 存放选中的位置 */
	private Map<String, String> selectors = new HashMap<String, String>();
	private Flag element;
	/**
	 * Set by the picture cases of getView when at least one picture slot is filled, then read and
	 * cleared at the end of that case. It is false again whenever the case ends: either it was set
	 * and cleared, or it was never set.
	 */
	boolean tag1 = false;
	/** ImageLoader工具类 */
	ImageLoader imageLoader;
	/** DisplayImageOptions设置属性 */
	DisplayImageOptions deDisplayImageOptions;
	/** 声音 */
	MediaPlayer mediaPlayer;
	/** 声音路径 */
	String path;
	int size;
	/** 视屏路径 */
	String videoPath;
	/**
	 * Reused buffer for the picture viewer tap: cleared and refilled from the tapped deal each
	 * time, then handed to ImgDialogActivity.
	 */
	ArrayList<String> imgList = new ArrayList<String>();
	Map<Integer, Integer> mapStatus = new HashMap<Integer, Integer>();
	/** 保存动态需要传递的值 */
	HashMap<String, Object> hashMap = new HashMap<String, Object>();
	/**
	 * Hidden by locals named tag in getView and playerMusic; those methods read their locals, not
	 * this field.
	 */
	boolean tag = true;
	/**
	 * Holder of the row bound most recently, overwritten on each getView call; a listener that ran
	 * later and read it would see another row's views.
	 */
	ViewHoder viewHoder = null;

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to it appear after
	 * notifyDataSetChanged. The loader and display options are built once here and shared by every
	 * row.
	 */
	public FindAdapter(Context context, ArrayList<Object> findAdapteList) {
		super();
		this.findAdapteList = findAdapteList;
		this.context = context;
		// The field is always null at this point, so each adapter creates its own LorraRexData.
		if (lorraRexData == null) {
			lorraRexData = new LorraRexData(context);
		}
		// Every row image uses these options. Images are kept in memory and on disk and decoded
		// with an integer subsample and RGB_565 to cut bitmap memory. The welcome drawable is
		// shown while loading, when the URL is null or empty, and when loading fails.
		deDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.welcome)
				.showImageForEmptyUri(R.drawable.welcome)
				.showImageOnFail(R.drawable.welcome).build();

		// The shared ImageLoader singleton; it has to be initialised with a configuration before
		// the first displayImage call, or that call throws.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {

		// One row per list entry; an empty list gives an empty feed and no getView calls.
		return findAdapteList.size();
	}

	@Override
	public Object getItem(int position) {

		return findAdapteList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids do not stay with a deal when the list is
		// reordered or items are inserted.
		return position;
	}
	/**
	 * The deal of the row bound or tapped last. getView and each listener assign it before reading
	 * it, so it carries no data from one call into the next.
	 */
	CountActivity countActivity = null;
	/**
	 * Kept between getView calls, unlike the locals. It stays null until some heart view first
	 * carries a non-negative index.
	 */
	CountActivity count = null;
	/**
	 * Builds or reuses a row view and binds it to the deal at position. The steps run in this
	 * order: holder lookup, texts, heart state, badges, logo and video cover, post-type layout,
	 * and last the click listeners. The listeners capture position and rowHoder and read the deal
	 * again when tapped.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated without a parent, so the layout root's own layout params are not
		// applied. The holder then caches all view lookups for the life of the row.
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main, null);
			viewHoder.activity_main_ll = (LinearLayout) convertView
					.findViewById(R.id.activity_main_ll);
			viewHoder.activity_main_rl_img = (RelativeLayout) convertView
					.findViewById(R.id.activity_main_rl_img);
			viewHoder.activity_main_rl_video = (RelativeLayout) convertView
					.findViewById(R.id.activity_main_rl_video);
			viewHoder.activity_main_rl_voice = (RelativeLayout) convertView
					.findViewById(R.id.activity_main_rl_voice);
			viewHoder.activity_main_rl_dianzan = (RelativeLayout) convertView
					.findViewById(R.id.activity_main_rl_dianzan);
			viewHoder.activity_main_iv_logo = (CircularImage) convertView
					.findViewById(R.id.activity_main_iv_logo);
			viewHoder.activity_main_iv_img1 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img1);
			viewHoder.activity_main_iv_img2 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img2);
			viewHoder.activity_main_iv_img3 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img3);
			viewHoder.activity_main_iv_img4 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img4);
			viewHoder.activity_main_iv_img5 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img5);
			viewHoder.activity_main_iv_img6 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img6);
			viewHoder.activity_main_iv_img7 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img7);
			viewHoder.activity_main_iv_img8 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img8);
			viewHoder.activity_main_iv_img9 = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_img9);
			viewHoder.activity_main_iv_first = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_first);
			viewHoder.activity_main_iv_bofang = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_bofang);
			viewHoder.activity_main_iv_dianzan = (ImageView) convertView
					.findViewById(R.id.activity_main_iv_dianzan);

			viewHoder.activity_main_tv_stroe_name = (TextView) convertView
					.findViewById(R.id.activity_main_tv_stroe_name);
			viewHoder.activity_main_tv_activity_info = (TextView) convertView
					.findViewById(R.id.activity_main_tv_activity_info);
			viewHoder.activity_main_tv_juli_right = (TextView) convertView
					.findViewById(R.id.activity_main_tv_juli_right);
			viewHoder.activity_main_tv_voice = (TextView) convertView
					.findViewById(R.id.activity_main_tv_voice);
			viewHoder.activity_main_tv_tag = (TextView) convertView
					.findViewById(R.id.activity_main_tv_tag);
			viewHoder.activity_main_tv_tag1 = (TextView) convertView
					.findViewById(R.id.activity_main_tv_tag1);
			viewHoder.activity_main_tv_tag2 = (TextView) convertView
					.findViewById(R.id.activity_main_tv_tag2);
			// The holder rides on the row view, so a recycled convertView skips every findViewById
			// call.
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// The listeners below act on this row's views, not on the row bound last.
		final ViewHoder rowHoder = viewHoder;
		// 设置数据
		countActivity = (CountActivity) findAdapteList.get(position);
		// Shop, distance and content are read without null checks; a deal with no shop or activity
		// object throws here.
		viewHoder.activity_main_tv_stroe_name.setText(countActivity.getShop()
				.getShopName());
		viewHoder.activity_main_tv_juli_right.setText(countActivity.getDis());
		viewHoder.activity_main_tv_activity_info.setText(countActivity
				.getActivityList().getContent());

		// 查看登录状态
		if (lorraRexData.getLoginState()) {
			// Logged in: the heart starts empty and the view's tag is left as it is. A tag set on
			// this view by an earlier successful like then decides below whether the heart turns
			// filled.
			viewHoder.activity_main_iv_dianzan
					.setBackgroundResource(R.drawable.xin23x);
		} else {
			viewHoder.activity_main_iv_dianzan
					.setBackgroundResource(R.drawable.xin23x);
			// Logged out, no row shows as liked: the position is "-1", the content is kept.
			selectors.put("tag", "-1");
			selectors.put("content", countActivity.getActivityList()
					.getContent());
			viewHoder.activity_main_iv_dianzan.setTag(selectors);
		}

		// The heart's view tag carries the selectors map. Its "tag" entry is a decimal position,
		// or "-1" after a failed like or while logged out. count keeps its previous item when
		// there is no tag or the index is negative.
		String tag = "";
		if (viewHoder.activity_main_iv_dianzan.getTag() != null) {
			tag = ((Map<String, String>) viewHoder.activity_main_iv_dianzan
					.getTag()).get("tag");
			int index = Integer.parseInt(tag);
			// "-1" 表示没有选中的位置
			if (index >= 0) {
				count = (CountActivity) findAdapteList.get(index);
			}
		}
		// 判断如果pos==tag ,则显示被点赞
		if (null != count) {
			// Example: a like at position 3 succeeds, so the shared map holds "3" and that heart
			// view carries it. When that view is rebound at position 3, tag is "3", count is item
			// 3, both tests pass and the heart is filled. Rebound at position 10, the first test
			// fails and the heart stays empty. The content comparison keeps it empty if the item
			// now at 3 has different text.
			if (String.valueOf(position).equals(tag)
					&& countActivity
							.getActivityList()
							.getContent()
							.equals(count.getActivityList().getContent())

			) {
				viewHoder.activity_main_iv_dianzan
						.setBackgroundResource(R.drawable.xin13x);
			}
		}

		// Badge names come from the deal's type list, which may be null; only its first three
		// entries map to the three badge slots.
		ArrayList<Acttypes> acttypes = countActivity.getActivityList()
				.getActtypes();
		// A recycled row may still show the previous deal's tags, so every slot starts hidden.
		viewHoder.activity_main_tv_tag.setVisibility(View.GONE);
		viewHoder.activity_main_tv_tag1.setVisibility(View.GONE);
		viewHoder.activity_main_tv_tag2.setVisibility(View.GONE);
		// A null type list leaves all three slots hidden by the reset above.
		if (acttypes != null) {
			// This local hides the field of the same name; it only marks whether the current slot
			// found a known badge character.
			boolean tag1 = false;
			for (int i = 0; i < acttypes.size(); i++) {
				// Every entry is logged, including those past the third, which get no slot.
				Log.i("test", "acttypes" + acttypes.get(i).getAtname());
				switch (i) {
				// Entry 0 goes to the first badge, entry 1 to the second and entry 2 to the third.
				// Within a slot the characters are tested in a fixed order and the first hit wins,
				// so a name containing both 免 and 折 shows 免.
				case 0:
					if (acttypes.get(i).getAtname().contains("抢")) {
						viewHoder.activity_main_tv_tag.setText("抢");
						viewHoder.activity_main_tv_tag
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_back);
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("秒")) {
						viewHoder.activity_main_tv_tag.setText("秒");
						viewHoder.activity_main_tv_tag
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_back_s);
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("免")) {
						viewHoder.activity_main_tv_tag
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center);
						viewHoder.activity_main_tv_tag.setText("免");
						tag1 = true;

					} else if (acttypes.get(i).getAtname().contains("折")) {
						viewHoder.activity_main_tv_tag
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
						viewHoder.activity_main_tv_tag.setText("折");
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("赠")) {

						viewHoder.activity_main_tv_tag
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
						viewHoder.activity_main_tv_tag.setText("赠");
						tag1 = true;

					} else if (acttypes.get(i).getAtname().contains("拼")) {

						viewHoder.activity_main_tv_tag
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
						viewHoder.activity_main_tv_tag.setText("拼");
						tag1 = true;
					}

					// A name with none of the six characters leaves the slot hidden; the flag is
					// cleared either way, ready for the next slot.
					if (tag1) {
						viewHoder.activity_main_tv_tag.setVisibility(View.VISIBLE);
						tag1 = false;
					} else {
						viewHoder.activity_main_tv_tag.setVisibility(View.GONE);
						tag1 = false;
					}
					break;
				// Same tests as slot 0, applied to the second badge view.
				case 1:
					if (acttypes.get(i).getAtname().contains("抢")) {
						viewHoder.activity_main_tv_tag1.setText("抢");
						viewHoder.activity_main_tv_tag1
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_back);
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("秒")) {
						viewHoder.activity_main_tv_tag1
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_back_s);
						viewHoder.activity_main_tv_tag1.setText("秒");
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("免")) {
						viewHoder.activity_main_tv_tag1
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center);
						viewHoder.activity_main_tv_tag1.setText("免");
						tag1 = true;

					} else if (acttypes.get(i).getAtname().contains("折")) {
						viewHoder.activity_main_tv_tag1
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
						viewHoder.activity_main_tv_tag1.setText("折");
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("赠")) {

						viewHoder.activity_main_tv_tag1
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
						viewHoder.activity_main_tv_tag1.setText("赠");
						tag1 = true;

					} else if (acttypes.get(i).getAtname().contains("拼")) {

						viewHoder.activity_main_tv_tag1
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
						viewHoder.activity_main_tv_tag1.setText("拼");
						tag1 = true;
					}

					if (tag1) {
						viewHoder.activity_main_tv_tag1.setVisibility(View.VISIBLE);
						tag1 = false;
					} else {
						viewHoder.activity_main_tv_tag1.setVisibility(View.GONE);
						tag1 = false;
					}
					break;
				// Same tests again, applied to the third badge view.
				case 2:
					if (acttypes.get(i).getAtname().contains("抢")) {
						viewHoder.activity_main_tv_tag2.setText("抢");
						viewHoder.activity_main_tv_tag2
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_back);
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("秒")) {
						viewHoder.activity_main_tv_tag2
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_back_s);
						viewHoder.activity_main_tv_tag2.setText("秒");
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("免")) {
						viewHoder.activity_main_tv_tag2
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center);
						viewHoder.activity_main_tv_tag2.setText("免");
						tag1 = true;

					} else if (acttypes.get(i).getAtname().contains("折")) {
						viewHoder.activity_main_tv_tag2
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
						viewHoder.activity_main_tv_tag2.setText("折");
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("赠")) {
						viewHoder.activity_main_tv_tag2
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
						viewHoder.activity_main_tv_tag2.setText("赠");
						tag1 = true;
					} else if (acttypes.get(i).getAtname().contains("拼")) {
						viewHoder.activity_main_tv_tag2
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
						viewHoder.activity_main_tv_tag2.setText("拼");
						tag1 = true;
					}
					if (tag1) {
						viewHoder.activity_main_tv_tag2.setVisibility(View.VISIBLE);
						tag1 = false;
					} else {
						viewHoder.activity_main_tv_tag2.setVisibility(View.GONE);
						tag1 = false;
					}
					break;
				default:
					break;
				}

			}
		}

		// 加载店铺logo和视频首图
		imageLoader.displayImage(countActivity.getShop().getShopLogo(),
				viewHoder.activity_main_iv_logo, deDisplayImageOptions);

		// The cover loads for every post type, even when the video area is hidden below.
		imageLoader
				.displayImage(countActivity.getActivityList().getVideoimg(),
						viewHoder.activity_main_iv_first, deDisplayImageOptions);

		// The post type string must parse as an integer, or NumberFormatException is thrown and no
		// row is returned. Types 1 and 4 use the picture grid, 2 and 5 the voice bar, and 3 and 6
		// the video area.
		switch (Integer.parseInt(countActivity.getActivityList()
				.getActivityposttype())) {
		case 1:
			// Only the empty string hides a slot. A null URL still makes the slot visible and sets
			// the flag, and the loader then shows the welcome drawable for it.
			if ("".equals(countActivity.getActivityList().getImg1())) {
				viewHoder.activity_main_iv_img1.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg1(), viewHoder.activity_main_iv_img1,
						deDisplayImageOptions);
				// Marks that the grid has at least one picture, so the enclosing group is shown
				// below.
				this.tag1 = true;
			}
			if ("".equals(countActivity.getActivityList().getImg2())) {
				viewHoder.activity_main_iv_img2.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg2(), viewHoder.activity_main_iv_img2,
						deDisplayImageOptions);
				this.tag1 = true;
			}
			if ("".equals(countActivity.getActivityList().getImg3())) {
				viewHoder.activity_main_iv_img3.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg3(), viewHoder.activity_main_iv_img3,
						deDisplayImageOptions);
				this.tag1 = true;
			}
			if ("".equals(countActivity.getActivityList().getImg4())) {
				viewHoder.activity_main_iv_img4.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg4(), viewHoder.activity_main_iv_img4,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg5())) {
				viewHoder.activity_main_iv_img5.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg5(), viewHoder.activity_main_iv_img5,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg6())) {
				viewHoder.activity_main_iv_img6.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg6(), viewHoder.activity_main_iv_img6,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg7())) {
				viewHoder.activity_main_iv_img7.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img7.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg7(), viewHoder.activity_main_iv_img7,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg8())) {
				viewHoder.activity_main_iv_img8.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img8.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg8(), viewHoder.activity_main_iv_img8,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg9())) {
				viewHoder.activity_main_iv_img9.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img9.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg9(), viewHoder.activity_main_iv_img9,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			// Example: if only img1 and img2 are set, two slots and the group are visible. If all
			// nine are empty, the flag stays false and the whole group is hidden, which also
			// removes its tap target.
			if (this.tag1) {
				viewHoder.activity_main_rl_img.setVisibility(View.VISIBLE);
				this.tag1 = false;
			} else {
				viewHoder.activity_main_rl_img.setVisibility(View.GONE);
			}

			// Only one media area is visible per row. The other two are hidden explicitly, since a
			// recycled row may have shown them.
			viewHoder.activity_main_rl_video.setVisibility(View.GONE);
			viewHoder.activity_main_rl_voice.setVisibility(View.GONE);
			break;
		case 2:
			// The voice bar shows the duration text as delivered; tapping it plays the audio
			// through the listener below.
			viewHoder.activity_main_tv_voice.setText(countActivity
					.getActivityList().getMediatimes());
			viewHoder.activity_main_rl_img.setVisibility(View.GONE);
			viewHoder.activity_main_rl_video.setVisibility(View.GONE);
			viewHoder.activity_main_rl_voice.setVisibility(View.VISIBLE);
			break;
		case 3:
			viewHoder.activity_main_rl_img.setVisibility(View.GONE);
			// Only the video area is shown; its cover was loaded above, and its play icon opens
			// VideoViewActivity.
			viewHoder.activity_main_rl_video.setVisibility(View.VISIBLE);
			viewHoder.activity_main_rl_voice.setVisibility(View.GONE);
			break;
		case 4:
			// Type 4 binds exactly as type 1.
			if ("".equals(countActivity.getActivityList().getImg1())) {
				viewHoder.activity_main_iv_img1.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg1(), viewHoder.activity_main_iv_img1,
						deDisplayImageOptions);
				this.tag1 = true;
			}
			if ("".equals(countActivity.getActivityList().getImg2())) {
				viewHoder.activity_main_iv_img2.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg2(), viewHoder.activity_main_iv_img2,
						deDisplayImageOptions);
				this.tag1 = true;
			}
			if ("".equals(countActivity.getActivityList().getImg3())) {
				viewHoder.activity_main_iv_img3.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg3(), viewHoder.activity_main_iv_img3,
						deDisplayImageOptions);
				this.tag1 = true;
			}
			if ("".equals(countActivity.getActivityList().getImg4())) {
				viewHoder.activity_main_iv_img4.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg4(), viewHoder.activity_main_iv_img4,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg5())) {
				viewHoder.activity_main_iv_img5.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg5(), viewHoder.activity_main_iv_img5,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg6())) {
				viewHoder.activity_main_iv_img6.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img6.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg6(), viewHoder.activity_main_iv_img6,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg7())) {
				viewHoder.activity_main_iv_img7.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img7.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg7(), viewHoder.activity_main_iv_img7,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg8())) {
				viewHoder.activity_main_iv_img8.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img8.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg8(), viewHoder.activity_main_iv_img8,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if ("".equals(countActivity.getActivityList().getImg9())) {
				viewHoder.activity_main_iv_img9.setVisibility(View.GONE);
			} else {
				viewHoder.activity_main_iv_img9.setVisibility(View.VISIBLE);
				imageLoader.displayImage(countActivity.getActivityList()
						.getImg9(), viewHoder.activity_main_iv_img9,
						deDisplayImageOptions);
				this.tag1 = true;
			}

			if (this.tag1) {
				viewHoder.activity_main_rl_img.setVisibility(View.VISIBLE);
				this.tag1 = false;
			} else {
				viewHoder.activity_main_rl_img.setVisibility(View.GONE);
			}
			viewHoder.activity_main_rl_video.setVisibility(View.GONE);
			viewHoder.activity_main_rl_voice.setVisibility(View.GONE);
			break;
		case 5:
			// Type 5 binds exactly as type 2.
			viewHoder.activity_main_tv_voice.setText(countActivity
					.getActivityList().getMediatimes());
			viewHoder.activity_main_rl_img.setVisibility(View.GONE);
			viewHoder.activity_main_rl_video.setVisibility(View.GONE);
			viewHoder.activity_main_rl_voice.setVisibility(View.VISIBLE);
			break;
		case 6:
			// Type 6 binds exactly as type 3.
			viewHoder.activity_main_rl_img.setVisibility(View.GONE);
			viewHoder.activity_main_rl_video.setVisibility(View.VISIBLE);
			viewHoder.activity_main_rl_voice.setVisibility(View.GONE);
			break;

		// Any other number leaves all three areas as the recycled view last had them.
		default:
			break;
		}

		// 条目点击事件
		viewHoder.activity_main_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The deal is fetched again by the captured position when tapped, because the
				// countActivity field may by then belong to another row.
				countActivity = (CountActivity) findAdapteList.get(position);
				// Every deal field the detail screen reads is copied into one map under string
				// keys; the screen must use the same key names.
				Intent intent = new Intent(
						context.getApplicationContext(),
						ActivityInfoActivity.class);
				// Each click starts from an empty map, so no tag of an earlier deal is left.
				hashMap = new HashMap<String, Object>();
				hashMap.put("img1", countActivity.getActivityList().getImg1());
				hashMap.put("img2", countActivity.getActivityList().getImg2());
				hashMap.put("img3", countActivity.getActivityList().getImg3());
				hashMap.put("img4", countActivity.getActivityList().getImg4());
				hashMap.put("img5", countActivity.getActivityList().getImg5());
				hashMap.put("img6", countActivity.getActivityList().getImg6());
				hashMap.put("img7", countActivity.getActivityList().getImg7());
				hashMap.put("img8", countActivity.getActivityList().getImg8());
				hashMap.put("img9", countActivity.getActivityList().getImg9());
				hashMap.put("shopImg1", countActivity.getShop().getImg1());
				hashMap.put("shopImg2", countActivity.getShop().getImg2());
				hashMap.put("shopImg3", countActivity.getShop().getImg3());
				// One "tagN" key is written per acttype, numbered from 0 in list order. A deal
				// without acttypes has none, as in getView.
				if (countActivity.getActivityList().getActtypes() != null) {
					for (int i = 0; i < countActivity.getActivityList()
							.getActtypes().size(); i++) {
						hashMap.put(
								"tag" + i,
								countActivity.getActivityList().getActtypes()
										.get(i).getAtname());
					}
				}

				hashMap.put("shopname", countActivity.getShop().getShopName());
				hashMap.put("content", countActivity.getActivityList()
						.getContent());
				hashMap.put("totalFee", countActivity.getActivityList()
						.getTotalFee());
				hashMap.put("feeSeatnumber", countActivity.getActivityList()
						.getFeeSeatnumber());
				hashMap.put("actStarttime", countActivity.getActivityList()
						.getActStarttime());
				hashMap.put("actEndtime", countActivity.getActivityList()
						.getActEndtime());
				hashMap.put("shopAddress", countActivity.getShop()
						.getShopAddress());
				hashMap.put("contactTelephone", countActivity.getShop()
						.getContactTelephone());
				hashMap.put("starttimeAm", countActivity.getShop()
						.getStarttimeAm());
				hashMap.put("endtimeAm",
						countActivity.getShop().getEndtimeAm());
				hashMap.put("starttimePm", countActivity.getShop()
						.getStarttimePm());
				hashMap.put("endtimePm", countActivity.getShop().getEndtimePm());
				hashMap.put("businesslimitdate", countActivity.getShop()
						.getBusinesslimitdate());
				// The activity id and shop id go in under dotted keys; the shop id is written
				// again under plain sid below.
				hashMap.put("activity.activityid", countActivity
						.getActivityList().getActivityid());
				hashMap.put("shop.sid", countActivity.getShop().getSid());
				hashMap.put("shopLogo", countActivity.getShop().getShopLogo());
				hashMap.put("sid", countActivity.getShop().getSid());

				hashMap.put("activityposttype", countActivity
						.getActivityList().getActivityposttype());
				hashMap.put("isUseCard",
						countActivity.getActivityList().getIsUseCard());
				hashMap.put("occUserNumber", countActivity.getActivityList()
						.getOccUserNumber());
				hashMap.put("realPerNumber", countActivity.getActivityList()
						.getRealPerNumber());
				hashMap.put("totalNumber",
						countActivity.getActivityList().getTotalNumber());
				hashMap.put("voiceTime",
						countActivity.getActivityList().getMediatimes());
				hashMap.put("audio", countActivity.getActivityList().getAudio());
				hashMap.put("video", countActivity.getActivityList().getVideo());
				hashMap.put("videoImg", countActivity.getActivityList()
						.getVideoimg());
				// HashMap is Serializable, so the whole map travels as one extra named
				// countActivity. Its values must be serialisable too for the intent to be
				// delivered.
				intent.putExtra("countActivity", hashMap);
				// A playing clip is stopped and released before leaving, so audio does not
				// continue behind the detail screen. One still preparing is released too, so it
				// does not start there.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
					mediaPlayer = null;
				}
				context.startActivity(intent);
			}
		});
		// 声音播放
		viewHoder.activity_main_tv_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Audio plays only for a non-null, non-empty URL; the icon below is shown either
				// way.
				countActivity = (CountActivity) findAdapteList.get(position);

				if (countActivity.getActivityList().getAudio() != null
						&& !"".equals(countActivity.getActivityList()
								.getAudio())) {
					playerMusic(countActivity.getActivityList().getAudio());
				}
				// Uses the captured rowHoder, so the icon appears on the tapped row even if other
				// rows were bound since.
				rowHoder.activity_main_iv_bofang.setVisibility(View.VISIBLE);
			}
		});
		// 视屏播放
		viewHoder.activity_main_iv_bofang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens for a deal with no video URL; otherwise the URL is passed as the
				// path extra.
				countActivity = (CountActivity) findAdapteList.get(position);
				if (countActivity.getActivityList().getVideo() != null
						&& !"".equals(countActivity.getActivityList()
								.getVideo())) {
					Intent intent = new Intent(
							context.getApplicationContext(),
							VideoViewActivity.class);
					intent.putExtra("path", countActivity.getActivityList()
							.getVideo());
					context.startActivity(intent);
				}

			}
		});
		// 发布图片点击时间
		viewHoder.activity_main_rl_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared list is emptied first, so pictures of a previously tapped deal are
				// not passed along.
				imgList.clear();
				countActivity = (CountActivity) findAdapteList.get(position);
				// Null and empty URLs are skipped and the rest keep their 1 to 9 order, so the
				// viewer's list has no gaps. For example, with only img1 and img3 set, the list
				// holds two entries.
				if (countActivity.getActivityList().getImg1() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg1())) {
					imgList.add(countActivity.getActivityList().getImg1());
				}
				if (countActivity.getActivityList().getImg2() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg2())) {
					imgList.add(countActivity.getActivityList().getImg2());
				}
				if (countActivity.getActivityList().getImg3() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg3())) {
					imgList.add(countActivity.getActivityList().getImg3());
				}
				if (countActivity.getActivityList().getImg4() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg4())) {
					imgList.add(countActivity.getActivityList().getImg4());
				}
				if (countActivity.getActivityList().getImg5() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg5())) {
					imgList.add(countActivity.getActivityList().getImg5());
				}
				if (countActivity.getActivityList().getImg6() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg6())) {
					imgList.add(countActivity.getActivityList().getImg6());
				}
				if (countActivity.getActivityList().getImg7() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg7())) {
					imgList.add(countActivity.getActivityList().getImg7());
				}
				if (countActivity.getActivityList().getImg8() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg8())) {
					imgList.add(countActivity.getActivityList().getImg8());
				}
				if (countActivity.getActivityList().getImg9() != null
						&& !"".equals(countActivity.getActivityList()
								.getImg9())) {
					imgList.add(countActivity.getActivityList().getImg9());
				}

				// Unlike the detail and video launches, this one uses the adapter's context
				// directly.
				Intent intent = new Intent(context, ImgDialogActivity.class);
				intent.putStringArrayListExtra("listImg", imgList);
				context.startActivity(intent);
			}
		});

		// 点赞
		viewHoder.activity_main_rl_dianzan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login state is checked at tap time, not at bind time.
				if (lorraRexData.getLoginState()) {
					countActivity = (CountActivity) findAdapteList.get(position);
					// Query for the like request, built from the stored ticket, the activity id
					// and the shop id.
					String params = "activity/apprecactivity?ticket="
							+ lorraRexData.getTicket()
							+ "&activityid="
							+ countActivity.getActivityList()
									.getActivityid() + "&sid="
							+ countActivity.getShop().getSid();

					// The task gets the tapped row's heart view and position, so the reply updates
					// that view whatever row was bound last.
					MyDianZan myDianZan = new MyDianZan(rowHoder.activity_main_iv_dianzan, position);
					myDianZan.execute(params);
					
				} else {
					// 未登陆，弹出对话框提示登陆
					new AlertDialog.Builder(context)
							.setTitle("登录")
							.setMessage("是否选择登录?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										// Confirm opens the login screen; the like is not sent
										// again afterwards.
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(context,
													LoginActivity.class);
											context.startActivity(intent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Cancel only closes the dialog.
											dialog.cancel();
										}
									}).show();
				}
			}
		});

		// When a view was recycled, the same convertView that came in is returned.
		return convertView;
	}

	/**
	 * Caches every view of one row, so each is looked up once per inflated row.
	 */
	class ViewHoder {
		private CircularImage activity_main_iv_logo;
		private ImageView activity_main_iv_img1;
		private ImageView activity_main_iv_img2;
		private ImageView activity_main_iv_img3;
		private ImageView activity_main_iv_img4;
		private ImageView activity_main_iv_img5;
		private ImageView activity_main_iv_img6;
		private ImageView activity_main_iv_img7;
		private ImageView activity_main_iv_img8;
		private ImageView activity_main_iv_img9;
		private ImageView activity_main_iv_bofang;
		private ImageView activity_main_iv_dianzan;

		private TextView activity_main_tv_stroe_name;
		private TextView activity_main_tv_juli_right;
		private TextView activity_main_tv_activity_info;
		private TextView activity_main_tv_voice;

		private TextView activity_main_tv_tag;
		private TextView activity_main_tv_tag1;
		private TextView activity_main_tv_tag2;

		private RelativeLayout activity_main_rl_img;
		private RelativeLayout activity_main_rl_voice;
		private RelativeLayout activity_main_rl_video;
		private RelativeLayout activity_main_rl_dianzan;
		private LinearLayout activity_main_ll;
		private ImageView activity_main_iv_first;
	}

	/**
	 * Loads a URL into an image view through ImgLoad when the network is up. The view must already
	 * carry the same URL as its tag, set by the caller. With a different or missing tag, or an
	 * empty URL, nothing is queued and the view keeps its old image. Offline, a fixed placeholder
	 * drawable is set instead.
	 */
	public void setImagview(Context context, ImageView imageView,
			String urlImages) {
		
		if (JudgeNetIsConnectedReceiver.judgeNetIsConnected(context)) {
			ImgLoad instance = ImgLoad.getInstance();
			if ((urlImages != null && !"".equals(urlImages))
					&& urlImages.equals(imageView.getTag())) {
				imageView.setTag(urlImages);
				instance.addTask(urlImages, imageView);
				instance.doTask();
			}
		} else {
			imageView
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
		}

	}

	/**
	 * A single selectable flag with a getter and a setter.
	 */
	private class Flag {
		private boolean selected;

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}

	/** 音乐播放 */
	public void playerMusic(String path) {
		// Offline, a message is shown through Util and the current player is left as it is.
		if (NetworkMyHelper.isNetworkConnected(context)) {
			Uri uri = Uri.parse(path);
			boolean tag = true;
			// Taps toggle playback: a tap while a clip plays stops it, and the new player is
			// prepared but not started. Example: on the first tap there is no player, start is
			// true and the clip plays once ready. A second tap during playback stops it and start
			// is false. A third tap finds the stopped player, releases it and plays again.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				tag = false;
				mediaPlayer.stop();
				mediaPlayer.release();
			} else if (mediaPlayer != null) {
				// A clip still preparing is released, so it does not start after this one.
				mediaPlayer.release();
			}
			// A fresh player is made on every tap, even the stopping one, so the field always
			// refers to the latest player.
			mediaPlayer = new MediaPlayer();
			// The stream is prepared off the UI thread; the clip starts once it is ready.
			final boolean start = tag;
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (start) {
						mp.start();
					}
				}
			});
			// If setting the source or starting preparation throws, the new player is released and
			// the field cleared, so the next tap starts fresh.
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

	/** 视屏播放 */
	public void playerVideo(VideoView videoView, String videoPath) {
		// Sets the stream on the given view and gives it focus; playback itself must be started by
		// the caller. Offline, a message is shown instead.
		if (NetworkMyHelper.isNetworkConnected(context)) {
			Uri uri = Uri.parse(videoPath);
			videoView.setVideoURI(uri);
			videoView.requestFocus();
		} else {
			Util.showMessage(context, "请检查网络连接");
		}

	}

	/** 点赞 */
	class MyDianZan extends AsyncTask<String, Void, String> {
		/**
		 * The heart view of the tapped row; its background and tag are updated when the reply
		 * arrives.
		 */
		private View v;
		private int position;
		/**
		 * position is the list index that a successful reply records in the shared map.
		 */
		public  MyDianZan(View v,int position) {
			this.v=v;
			this.position=position;
		}
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread. params[0] is the query built by the heart listener, and the
			// reply body comes back as text.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply changes nothing, so the heart keeps its previous look.
			if (result != null && !"".equals(result.toString())) {
				GetColShop regist = GsonUtil.getInstance().json2Bean(result,
						GetColShop.class);
				// Success is recognised only by this exact message text; any other message counts
				// as failure.
				if ("活动点赞成功".equals(regist.getMsg())) {
					v.setBackgroundResource(R.drawable.xin13x);
					// The single shared map now names this position, and the view is tagged with
					// it, so getView shows the filled heart when this view is rebound at the same
					// position.
					selectors.put("tag", "" + position + "");
					v.setTag(selectors);
				} else {
					v.setBackgroundResource(R.drawable.xin23x);
					// On failure the shared entry becomes "-1", which clears the liked state for
					// every heart view holding this map, not just this one.
					selectors.put("tag", "-1");
				}
			}
		}

		/**
		 * Reads as many bytes as available() reports in a single read call, decodes them as GBK
		 * and closes the stream; any exception yields an empty string.
		 */
		private String readStream(InputStream inStream) {
			String result;
			try {
				byte[] buffer = new byte[inStream.available()];
				inStream.read(buffer);
				result = new String(buffer, "GBK");
				inStream.close();
			} catch (Exception e) {
				result = "";
			}
			return result;
		}
	}
}
