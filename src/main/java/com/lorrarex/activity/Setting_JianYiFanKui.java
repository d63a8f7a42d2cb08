/*
 * Collects a suggestion or feedback message with one picture and uploads it to the
 * feedback/saveInfo endpoint. InitView binds the layout's views, and setOnclinkListener then
 * attaches their handlers. Tapping the picture slot opens BottomDialogActivity; the returned
 * bitmap is written to a cache file, and its path is stored in pathmap. The submit handler checks
 * the text and requires at least one stored picture. It then sends the ticket, content, type and
 * picture files through HttpURLConnHelper.uploadMethod and closes the screen.
 */
package com.lorrarex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.zaodaoshiquyonghu.R;
import com.lidroid.xutils.http.RequestParams;
import com.lorrarex.util.BottomDialogActivity;
import com.lorrarex.util.HttpURLConnHelper;
import com.lorrarex.util.MyAppLication;
import com.lorrarex.util.LorraRexData;
import com.lorrarex.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Setting_JianYiFanKui extends Activity {
	private RadioGroup rGroup;
	
	private RadioButton rb_jianyi;
	private RadioButton rb_fankui;
	
	private Button btn_submit;
	
	private LinearLayout add_image_fankui_content;
	private RelativeLayout rl_yijianfankui;
	private RelativeLayout telephone;
	private RelativeLayout rl_left;
	
	private EditText edit_fankuicontent;
	
	private ImageView img_yijianfankui1;
	private ImageView img_yijianfankui2;
	private ImageView img_yijianfankui3;
	private ImageView img_kefudianhua;
	private ImageView iv_left_back;
	
	private List<ImageView> img_List;
	String filename ="";
	private Bitmap head;
	private ProgressDialog myDialog;
	private Handler myHandler;

	private String content;
	/**
	 * Sent as the "type" field. It starts as "1" and is set to "0" or "1" by the radio group
	 * listener.
	 */
	private String type="1";
	private LorraRexData lorraRexData;
	private RequestQueue mQueue;
	private StringRequest mStringRequest;

	byte[] b;
	private Drawable checked;
	private Drawable noChecked;
	/**
	 * Maps an upload field name such as "uploadimg1" to a cache file path. Picking again for the
	 * same slot replaces the earlier path, so there is at most one entry per slot name.
	 */
	Map<String, String> pathmap;
	String file="";
	private int tag=-1;
	private int honver=0;
	private String params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_jianyifankui);
		MyAppLication.getInstance().addActivity(this);
		lorraRexData = new LorraRexData(this);
		mQueue = Volley.newRequestQueue(this);
		rGroup= new RadioGroup(this);
		 // These two drawables are swapped onto the right side of the radio buttons to mark which
		 // one is selected.
		 checked = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_fullview_prj_right_selector_night);
		 noChecked = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_fullview_prj_right_selector);
		img_List = new ArrayList<ImageView>();
		pathmap=new HashMap<String, String>();
		
		// InitView must run before setOnclinkListener, because the listeners are attached to view
		// fields that are only assigned in InitView.
		InitView();
		setOnclinkListener();
	}

	/**
	 * Volley post 提交
	 */
	private void volley_post() {
		// Posts the same fields as a form-encoded request. Each picture is sent as its path text,
		// not the file bytes. On success it shows a message and finishes; on failure the screen
		// stays open.
		String url=HttpURLConnHelper.BASE_URL+"feedback/saveInfo";
			mStringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					Util.showMessage(Setting_JianYiFanKui.this, "提交成功");
					finish();
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					Util.showMessage(Setting_JianYiFanKui.this, "提交失败");
				}
			}){
				@Override
				protected HashMap<String, String> getParams()throws AuthFailureError {
					HashMap<String, String> hashMap=new HashMap<String, String>();
					hashMap.put("ticket", lorraRexData.getTicket());
					hashMap.put("content", content);
					Log.i("setting======", "content"+content);
					hashMap.put("type", type);		
					Log.i("setting======", "type"+type);
					for (Map.Entry<String, String> entry: pathmap.entrySet()){											
						// Concatenating a File with "" yields its path string, so the field value
						// is the cache path.
						hashMap.put(entry.getKey(),""+new File(entry.getValue()));
						Log.i("setting======", "entry.getKey()"+entry.getKey());
						Log.i("setting======", "entry.getKey()"+entry.getValue());
					}
					return hashMap;
				}
			};
			mQueue.add(mStringRequest);

	
	
	}

	private void setOnclinkListener() {
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is one of the two button ids. Each case marks only the chosen button
				// with the checked drawable and sets type to match.
				switch(checkedId) {
				case R.id.rb_jianyi:
					rb_jianyi.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null);
					rb_fankui.setCompoundDrawablesWithIntrinsicBounds(null, null, noChecked, null);
					type="0";
					
		
					
					break;
				case R.id.rb_fankui:
					rb_jianyi.setCompoundDrawablesWithIntrinsicBounds(null, null, noChecked, null);
					rb_fankui.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null);
					type="1";
					
				
					
					break;
				}
				
			}
		});
	
		//客服电话
		img_kefudianhua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dolog();
			}
		});
		
		//添加意见反馈图片
		img_yijianfankui1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The picked bitmap comes back through onActivityResult under request code 111.
				Intent intent = new Intent();  
			    intent.setClass(Setting_JianYiFanKui.this, BottomDialogActivity.class);  
			    /* 取得相片后返回本画面 */  
			    startActivityForResult(intent, 111);
				
			}
		});

		//提交
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			
				 // Appending "" converts the Editable into a String.
				 content = edit_fankuicontent.getText()+"";
				 // Checks run in order: empty text, then fewer than 15 characters, then a missing
				 // picture. For example, a 10-character entry gets the length message, and a
				 // 20-character entry with no picture gets the add-picture prompt.
				 if(content.equals("")){
					 Util.showMessage(Setting_JianYiFanKui.this, "请输入反馈内容");
					 
				 }else if(content.length()<15){
					 Util.showMessage(Setting_JianYiFanKui.this, "字数请大于十五字");
				 }else{
						RequestParams params=new RequestParams();
						
						params.addBodyParameter("ticket", lorraRexData.getTicket());
						params.addBodyParameter("content", content);
						Log.i("setting======", "content"+content);
						params.addBodyParameter("type", type);	
						Log.i("setting======", "type"+type);

						// Nothing is sent unless savePicToLocal has stored at least one path.
						if(pathmap.size()>0){
							for (Map.Entry<String, String> entry: pathmap.entrySet()){											
								params.addBodyParameter(entry.getKey(),new File(entry.getValue()));
								Log.i("setting======", "entry.getKey()"+entry.getKey());
								Log.i("setting======", "entry.getKey()"+entry.getValue());
							}
							// The thank-you message and finish() follow this call directly; no
							// upload result is checked here.
							HttpURLConnHelper.uploadMethod(params, "feedback/saveInfo",Setting_JianYiFanKui.this);
							Util.showMessage(Setting_JianYiFanKui.this, "感谢您的建议");
							Setting_JianYiFanKui.this.finish();
						}else{
							Util.showMessage(Setting_JianYiFanKui.this, "请您添加图片");
						}
					

				 }

			}
		});
		
		
		rl_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Setting_JianYiFanKui.this.finish();
				
			}
		});
	}
	
	
	/**
	 * Asks for confirmation first. The confirm button starts ACTION_CALL with a tel: URI, which
	 * dials straight away and needs the CALL_PHONE permission. The cancel button just closes the
	 * dialog.
	 */
	protected void Dolog() {
		new AlertDialog.Builder(this)
		.setTitle("拨打")
		.setMessage("是否拨打客服中心电话")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + "400-0000000"));
						Setting_JianYiFanKui.this
								.startActivity(intent);
					}
				})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	
	}


	//初始化
	private void InitView() {
		// This replaces the RadioGroup built in onCreate with the one from the layout, so the
		// change listener is attached to the visible group.
		rGroup = (RadioGroup) this.findViewById(R.id.rg_jianyi_fankui);
		rl_left = (RelativeLayout) this.findViewById(R.id.rl_left);
		rb_jianyi = (RadioButton) this.findViewById(R.id.rb_jianyi);
		rb_fankui = (RadioButton) this.findViewById(R.id.rb_fankui);
		rl_yijianfankui = (RelativeLayout) this.findViewById(R.id.rl_yijianfankui);
		add_image_fankui_content = (LinearLayout) this.findViewById(R.id.add_image_fankui_content);
		edit_fankuicontent = (EditText) this.findViewById(R.id.edit_fankuicontent);
		img_yijianfankui1 = (ImageView) this.findViewById(R.id.img_yijianfankui1);
		img_kefudianhua=(ImageView) this.findViewById(R.id.img_kefudianhua);
		btn_submit=(Button) this.findViewById(R.id.btn_submit);
		iv_left_back=(ImageView) this.findViewById(R.id.iv_left_back);
		telephone=(RelativeLayout) this.findViewById(R.id.telephone);
		
	}

	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request 111 with result code 22. Other outcomes, such as the user backing
		// out with RESULT_CANCELED, change nothing.
		if(requestCode==111&&resultCode==22)
		{
			// Reads the bitmap from the "data" extra. If it is null, nothing is saved or shown.
			head=data.getExtras().getParcelable("data");
			if (head != null) {
				// Index 1 stores the path under "uploadimg1", the only slot this screen fills.
				savePicToLocal(head, 1);
				img_yijianfankui1.setImageBitmap(head);
			}
		}
	}  
	  
    private void savePicToLocal(Bitmap mBitmap,int index) {  
       // A millisecond timestamp gives each pick a new file name, for example cacheDir/12345.png,
       // so a repeat pick never overwrites the earlier file.
       filename = getCacheDir().getPath()+"/"+System.currentTimeMillis()+".png";

       // Shows the full cache path to the user as a message.
       Util.showMessage(Setting_JianYiFanKui.this, filename);
        FileOutputStream fileOut = null;  
        try {  
            fileOut = new FileOutputStream(filename);  
            // The bitmap is written as JPEG at quality 60, whatever the file extension says.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOut);  
            // The index picks the field name uploadimg1 to uploadimg3. Any other index still
            // writes the file but records no path.
            switch (index) {
			case 1:
				pathmap.put("uploadimg1", filename);
				break;
			case 2:
				pathmap.put("uploadimg2", filename);

				break;
			case 3:
				pathmap.put("uploadimg3", filename);
				break;

			default:
				break;
			}
            
            
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } finally { 
            try {  
                fileOut.flush();  
                fileOut.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  

	private class MyHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			// Any message posted to this handler closes the progress dialog.
			myDialog.dismiss();	
		}
	}
}
