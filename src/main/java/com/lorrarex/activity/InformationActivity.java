/*
 * Shows the logged-in user's profile: avatar, nickname, gender and four label rows. The data is
 * loaded from the server and edited through child screens. onCreate builds the
 * "user/queryuser/<ticket>" path, initView binds the views, initData starts InformationAsyncTask
 * and wires the row listeners, and titleClick sets up the header. Each row starts a child activity
 * with its own request code, and onActivityResult pairs each code with one result code to upload
 * an avatar, reload the profile, or show a new nickname or gender. The pathmap field links the
 * image-saving methods to the avatar upload, which sends every recorded file along with the
 * ticket.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zaodaoshiquyonghu.R;
import com.lidroid.xutils.http.RequestParams;
import com.lorrarex.adapter.GridViewAdapter;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.tabactivity.ActivityTabActivity;
import com.lorrarex.util.BottomDialogActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.JsonHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.NetworkMyHelper;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;
import com.lorrarex.view.CircularImage;
import com.lorrarex.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationActivity extends Activity {
	private RelativeLayout rl_touxiang, rl_nickname, rl_sex, rl_lable,
			rl_titleleft;
	private RelativeLayout rl_titleright;
	private TextView type_textView_title_name, title_right_click,
			tv_nickname1, tv_sex1, Information_tv_cuisine,
			Information_tv_taste, Information_tv_circle,
			Information_tv_Life_theme;
	private ImageView type_imageView_title_slide;
	private CircularImage information_head;
	private MyGridView gridview_information;
	private LinearLayout Information_cuisine, Information_taste,
			Information_circle, Information_Life_theme, information_ll;
	private GridViewAdapter adapter;
	/**
	 * Relative request path passed to InformationAsyncTask as params[0]. The RequestParams local
	 * in onActivityResult shadows this name inside that method.
	 */
	private String params;
	private LorraRexData lorraRexData;
	private List<Map<String, Object>> tab_list, tabresult_list,
			tabresult_list1, tabresult_list2, tabresult_list3;
	/**
	 * Maps an upload form field name to a cached image file path. It is created in initView, so
	 * savePicToLocal, saveImgToLocal and the upload loop all depend on initView having run first.
	 */
	Map<String, String> pathmap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		lorraRexData = new LorraRexData(this);

		tab_list = new ArrayList<Map<String, Object>>();
		MyAppLication.getInstance().addActivity(InformationActivity.this);

		// Only a logged-in user gets a query path; otherwise params stays null and initData still
		// hands it to the task.
		if (lorraRexData.getLoginState()) {
			params = "user/queryuser/" + lorraRexData.getTicket();
		}

		// initView has to run before initData, because setViewListener and the task's
		// onPostExecute use the views that initView finds.
		initView();
		initData();

		titleClick();

	}

	private void titleClick() {
		type_imageView_title_slide = (ImageView) this
				.findViewById(R.id.type_imageView_title_slide);
		type_textView_title_name = (TextView) this
				.findViewById(R.id.type_textView_title_name);
		rl_titleleft = (RelativeLayout) this.findViewById(R.id.rl_titleleft);
		type_textView_title_name.setText("个人信息");

		title_right_click = (TextView) this.findViewById(R.id.title_right_click);
		title_right_click.setText("保存");
		title_right_click.setVisibility(View.GONE);
		rl_titleleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		Information_cuisine = (LinearLayout) findViewById(R.id.Information_cuisine);
		Information_taste = (LinearLayout) findViewById(R.id.Information_taste);
		Information_circle = (LinearLayout) findViewById(R.id.Information_circle);
		Information_Life_theme = (LinearLayout) findViewById(R.id.Information_Life_theme);
		Information_tv_cuisine = (TextView) findViewById(R.id.Information_tv_cuisine);
		Information_tv_taste = (TextView) findViewById(R.id.Information_tv_taste);
		Information_tv_circle = (TextView) findViewById(R.id.Information_tv_circle);
		Information_tv_Life_theme = (TextView) findViewById(R.id.Information_tv_Life_theme);
		
		// Until the server response arrives, these rows show the label text stored in
		// LorraRexData; onPostExecute clears and rewrites them.
		Information_tv_cuisine.setText(lorraRexData.getSb());
		Information_tv_taste.setText(lorraRexData.getSb1());
		Information_tv_circle.setText(lorraRexData.getSb2());
		Information_tv_Life_theme.setText(lorraRexData.getSb3());
		
		rl_touxiang = (RelativeLayout) this.findViewById(R.id.rl_touxiang);
		rl_nickname = (RelativeLayout) this.findViewById(R.id.rl_nickname);
		rl_sex = (RelativeLayout) this.findViewById(R.id.rl_sex);
		tv_nickname1 = (TextView) this.findViewById(R.id.tv_nickname1);
		tv_sex1 = (TextView) this.findViewById(R.id.tv_sex1);

		information_head = (CircularImage) this
				.findViewById(R.id.information_head);

		gridview_information = (MyGridView) this
				.findViewById(R.id.gridview_information);

		pathmap = new HashMap<String, String>();
	}

	private void initData() {
		if(NetworkMyHelper.isNetworkConnected(this)){
			// Listeners are attached only when a network is present, so offline the rows ignore
			// taps and only the message is shown.
			new InformationAsyncTask(this).execute(params);
			// Concatenating with "" lets a null path be logged as "null".
			Log.i("params==============", params + "");
			setViewListener();	
		}else{
			Util.showMessage(this, "网络异常");
		}
	}

	private void setViewListener() {
		Information_cuisine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(InformationActivity.this,
						ActivityTabActivity.class);
				// All four label rows open the same screen with request code 66. A save there
				// comes back as result 11, and the profile is loaded again.
				startActivityForResult(intent, 66);
			}
		});

		Information_taste.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(InformationActivity.this,
						ActivityTabActivity.class);
				startActivityForResult(intent, 66);
			}
		});
		Information_circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(InformationActivity.this,
						ActivityTabActivity.class);
				startActivityForResult(intent, 66);
			}
		});
		Information_Life_theme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(InformationActivity.this,
						ActivityTabActivity.class);
				startActivityForResult(intent, 66);
			}
		});

		rl_touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InformationActivity.this,
						BottomDialogActivity.class);
				// This is handled in onActivityResult only when BottomDialogActivity returns
				// result 22 with a bitmap under the "data" extra.
				startActivityForResult(intent, 130);
			}
		});

		rl_nickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InformationActivity.this,
						InformationTwoActivity.class);
				// The "choose" extra selects the nickname mode (0) of InformationTwoActivity;
				// request 20 expects result 10 back carrying "name".
				intent.putExtra("choose", 0);
				startActivityForResult(intent, 20);
			}
		});

		rl_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InformationActivity.this,
						InformationTwoActivity.class);
				// Mode 1 is gender editing; request 30 expects result 20 back carrying "sex_man".
				intent.putExtra("choose", 1);
				startActivityForResult(intent, 30);
			}
		});
	}

	private Bitmap head;
	/**
	 * These fields hold the last values returned by the child screens; gender is set only from the
	 * text that comes back, not from the server.
	 */
	private String name = "", sex_man = "", gender = "";

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch checks both the request code and the result code, so a child that closes
		// with any other result changes nothing.
		if (requestCode == 130 && resultCode == 22) {

			Bundle extras = data.getExtras();
			head = extras.getParcelable("data");
			if (head != null) {
				// Type 0 records the file under "uploadImg", replacing the earlier avatar path.
				// The loop below then sends every pathmap entry as a file part, including any
				// other keys left by saveImgToLocal.
				savePicToLocal(head, 0);
				RequestParams params = new RequestParams();
				params.addBodyParameter("ticket", lorraRexData.getTicket());
				for (Map.Entry<String, String> entry : pathmap.entrySet()) {
					params.addBodyParameter(entry.getKey(), new File(entry
							.getValue()));
					Log.i("test", "entry.getKey()" + entry.getKey());
					Log.i("test", "entry.getKey()" + entry.getValue());
				}
				HttpURLConnHelper.uploadMethod(params,
						"info/savepic", this);
				// The new avatar is shown right away; the outcome of uploadMethod is not checked.
				information_head.setImageBitmap(head);
			}
		}
		if (requestCode == 66 && resultCode == 11) {
			// Reloads with the same query path, so the label rows are rebuilt from the server's
			// current data.
			new InformationAsyncTask(this).execute(params);
		}
		if (requestCode == 20 && resultCode == 10) {

			name = data.getStringExtra("name");
			tv_nickname1.setText(name);
		}
		if (requestCode == 30 && resultCode == 20) {
			sex_man = data.getStringExtra("sex_man");
			tv_sex1.setText(sex_man);

			// Only "男" gives "1"; any other text, including "女", gives "0".
			if (sex_man.equals("男")) {
				gender = "1";
			} else {
				gender = "0";
			}
		}
	}

	/**
	 * Holds the path of the most recent savePicToLocal write.
	 */
	String filename = "";

	/**
	 * 保存位图到缓存目录，并按类型记录上传字段名
	 * 
	 * @param mBitmap
	 *            位图
	 * @param type
	 *            上传字段类型 0 - 8
	 */
	private void savePicToLocal(Bitmap mBitmap, int type) {
		// The name comes from the current millisecond, e.g. "<cacheDir>/<millis>.png", so each
		// call normally writes a new file.
		filename = getCacheDir().getPath() + "/"
				+ System.currentTimeMillis() + ".png";
		Util.showMessage(InformationActivity.this, filename);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			// The image is written at JPEG quality 60 before the switch. If opening the file
			// throws FileNotFoundException, no path is recorded and nothing is queued for upload.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			switch (type) {
			case 0:
				pathmap.put("uploadImg", filename);
				break;

			case 1:
				pathmap.put("uploadcertificatlic", filename);
				break;

			case 2:
				pathmap.put("uploadcertificatsan", filename);
				break;

			case 3:
				pathmap.put("uploadimg1", filename);
				break;

			case 4:
				pathmap.put("uploadimg2", filename);
				break;

			case 5:
				pathmap.put("uploadimg3", filename);
				break;
			case 6:
				pathmap.put("uploadcertificatNatRecto", filename);
				break;

			case 7:
				pathmap.put("uploadcertificatNatHand", filename);
				break;
			case 8:
				pathmap.put("uploadcertificatNatRecto1", filename);
				break;
			// A type outside 0–8 still writes the file but records no field, so the image is never
			// uploaded.
			default:
				break;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the bitmap to a new file and records its path under key, replacing any earlier path
	 * for that key.
	 */
	public void saveImgToLocal(String key, Bitmap bitmap) {
		String fileName = getCacheDir().getPath() + "/"
				+ System.currentTimeMillis() + ".png";
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			// The stream is closed before the path is recorded, so the map only points at files
			// that were fully written; an IOException skips the put.
			fos.close();
			pathmap.put(key, fileName);
			Util.showMessage(InformationActivity.this, fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步加载 解析个人信息
	 */
	class InformationAsyncTask extends AsyncTask<String, Void, String> {
		private ImgLoad load;
		private Context context;
		private ProgressDialog dialog;
		StringBuilder sb;
		List<Map<String, Object>> list01;
		List<Map<String, Object>> list02;
		List<Map<String, Object>> list03;
		List<Map<String, Object>> list04;

		/**
		 * 初始化
		 * 
		 * @param context
		 *            获取上下文对象
		 */
		InformationAsyncTask(Context context) {
			this.context = context;
			// The dialog is built with the passed context, shown in onPreExecute, and dismissed at
			// the start of onPostExecute whatever the response.
			dialog = new ProgressDialog(context);
			sb = new StringBuilder();
			list01 = new ArrayList<Map<String, Object>>();
			list02 = new ArrayList<Map<String, Object>>();
			list03 = new ArrayList<Map<String, Object>>();
			list04 = new ArrayList<Map<String, Object>>();

		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		/**
		 * params[0]为请求地址URL
		 */
		protected String doInBackground(String... params) {

			// Runs off the UI thread. A null result makes onPostExecute skip all parsing, so the
			// views keep their current text.
			return HttpURLConnHelper.loadStringFromURL(params[0]);
		}

		/**
		 * 解析JSON
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				// 状态 200 msg 提示 data
				String[] firstKeyNames = { "status", "msg", "data" };
				// The top level is read as a map restricted to status, msg and data; data stays a
				// JSON string that is parsed again below.
				Map<String, Object> map = JsonHelper.jsonStringToMap(result,
						firstKeyNames, null);

				// nickname 用户昵称 userImg 用户头像地址
				// score 积分 grade 级别 gender 性别 userlabels 标签列表
				if (map.size() > 0 && map != null
						&& "200".equals(map.get("status").toString())) {
					String[] twoKeyNames = { "nickname", "userImg", "score",
							"grade", "gender", "userlabels" };

					Map<String, Object> twomap = JsonHelper
							.jsonStringToMap(map.get("data").toString(),
									twoKeyNames, null);

					String title = twomap.get("nickname").toString();
					String result1 = twomap.get("gender").toString();
					String url_images = twomap.get("userImg").toString();

					load = ImgLoad.getInstance();
					// A non-empty userImg URL is tagged onto the avatar view and queued in
					// ImgLoad; an empty URL shows a bundled drawable instead.
					if (url_images != null && !url_images.equals("")) {
						information_head.setTag(url_images);
						load.addTask(url_images, information_head);
						load.doTask();
					} else {
						information_head
								.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
					}

					if (twomap.get("nickname").toString() == null
							|| twomap.get("nickname").toString().equals("")) {
						tv_nickname1.setText("");
					} else {
						tv_nickname1.setText(twomap.get("nickname").toString());
					}

					// "1" shows 男 and "2" shows 女; any other value, e.g. "0", leaves tv_sex1 with
					// its earlier text.
					if (twomap.get("gender").equals("1")
							|| twomap.get("gender") == "1") {
						tv_sex1.setText("男");
					} else if (twomap.get("gender").toString().equals("2")
							|| twomap.get("gender").toString() == "2") {
						tv_sex1.setText("女");
					}

					String[] threeKeyNames = { "ulid", "ulname", "ulclassname",
							"ulclass" };
					// userlabels is a JSON array; each element becomes a map holding the four
					// label keys.
					List<Map<String, Object>> threeList = JsonHelper
							.jsonStringToList(twomap.get("userlabels")
									.toString(), threeKeyNames, null);
					// ulclass 1–4 maps to the cuisine, taste, circle and life-theme rows. Each row
					// is emptied, then lists its labels: two class "1" labels A then B read "A、B、".
					Information_tv_cuisine.setText("");
					Information_tv_taste.setText("");
					Information_tv_circle.setText("");
					Information_tv_Life_theme.setText("");
					// A null or empty label list leaves all four rows blank after the clears
					// above.
					if (threeList != null && threeList.size() > 0) {
						for (Map<String, Object> lableMap : threeList) {

							if ("1".equals(lableMap.get("ulclass").toString())) {
								Information_tv_cuisine.append(lableMap
										.get("ulname").toString()
										+ "、");

							}

							if ("2".equals(lableMap.get("ulclass").toString())) {
								Information_tv_taste.append(lableMap
										.get("ulname").toString()
										+ "、");

							}
							if ("3".equals(lableMap.get("ulclass").toString())) {
								Information_tv_circle.append(lableMap
										.get("ulname").toString()
										+ "、");

							}
							if ("4".equals(lableMap.get("ulclass").toString())) {
								Information_tv_Life_theme.append(lableMap
										.get("ulname").toString()
										+ "、");

							}
						}
					}
				}
			}
		}
	}
}
