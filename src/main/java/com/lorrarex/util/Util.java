/*
 * Shared static helpers for the UI: toasts with and without an image, mapping server status codes
 * to messages, hour differences between formatted times, epoch-millisecond formatting, and
 * dp-to-pixel conversion.
 */
package com.lorrarex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;

/**
 * 公用方法
 */
@SuppressLint("SimpleDateFormat")
public class Util {
	/**
	 * One formatter shared by every call to convertServiceTmToLocalTm.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static Toast toast = null;

	public static int LENGTH_LONG = 1;
	private static int LENGTH_SHORT = 0;

	// 带图片的Toast
	public static void ImageToast(Context context, int ImageResourceId,
			CharSequence text, int duration) {
		// The duration argument is not used here; every image toast is LENGTH_LONG.
		toast =  Toast.makeText(context,text,Toast.LENGTH_LONG);
		// Centers the toast both horizontally and vertically with no offset.
		toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
		View toastView = toast.getView();

		ImageView img = new ImageView(context);
		img.setImageResource(ImageResourceId);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		// The image goes at index 0, so it sits left of the toast's default text view in the
		// horizontal row.
		ll.addView(img, 0);
		ll.addView(toastView);

		toast.setView(ll);
		toast.show();
	}
	/*
	 * 提示消息 Toast
	 * @param context 上下文
	 * @param message 显示信息
	 */
	public static void showMessage(Context context,String message) {
		 // 0 matches the value of Toast.LENGTH_SHORT.
		 Toast.makeText(context,message,LENGTH_SHORT).show();
		
		 
	}
 /**
  * 判断返回码
  * @param status 
  * @return true 成功
  * @return false 失败
  */
	public static boolean JudgeStatus(String status,Context context,String msg) {
		String shenhe = "";
		boolean flag = false;
			// Only "200" returns true; a registration message gets a waiting-for-approval suffix,
			// and any unknown code shows the generic failure text.
			if ("200".equals(status)) {
				if("注册".equals(msg))
				{
					shenhe = "等待管理员认证" ;
				}
				showMessage(context, msg+"成功"+shenhe);
				flag = true;
			}else if("300".equals(status)){
				showMessage(context, "用户名或密码错误!");
			}else if("301".equals(status)){
				showMessage(context, "异常情况:登录失败!");
			}
			else if("340".equals(status)){
				showMessage(context, "注册失败，请校验数据后请再提交数据！");
			}
			else if("341".equals(status)){
				showMessage(context, "电话号码重复或者验证码不对");
			}
			else if("342".equals(status)){
				showMessage(context, "异常情况:注册失败");
			}else if("330".equals(status)){
				showMessage(context, "电话号码或验证码错误!");
			}else{
			    showMessage(context, "异常情况:无密码手机快速登录登录失败!");
			}
			return flag;
	}

  /**
   * 计算时间差
   * @param startTime
   * @param endTime
   * @param format
   * @return 小时时间差
   */
  public static  double dateDiff(String startTime, String endTime,
          String format) {
	try {
      // 按照传入的格式生成一个simpledateformate对象
      SimpleDateFormat sd = new SimpleDateFormat(format);
     
      // 毫秒ms
      double ns = 1000;
      // 毫秒ms
      double nm = 60000;
      // 毫秒ms
      double nh = 3600000;
      // 每天毫秒数
      double nd = 1000 * 24 * 60 * 60;
      // 获得两个时间的毫秒时间差异
		long ms = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
		  // 计算差多少天
	      double day = ms / nd;
	      // 计算差多少小时
	      double hour = ms % nd / nh;
	      // 计算差多少分钟
	      double minute = ms % nd % nh / nm;
	      // 计算差多少秒
	      double sec = ms % nd % nh % nm / ns;
	      
	      // The whole difference in fractional hours: 5,400,000 ms / 86,400,000 = 0.0625 days,
	      // times 24 = 1.5. It is negative when endTime is earlier.
	      return day * 24;
	} catch (Exception e) {
	}
	// Reached when parsing fails, for example when a string does not match format.
	return 0d;
  }
  
  /**
   * 数据库时间转换为本地时间
   * @param serviceTm
   * @return
   */
  public static String convertServiceTmToLocalTm(String serviceTm){
	  // The decimal string is read as epoch milliseconds and its fraction dropped, so "1500.9"
	  // becomes 1500. A non-numeric string throws NumberFormatException.
	  Long d = (long)Double.parseDouble(serviceTm); 
	  return df.format(d);
  }
  
  public static int dip2px(Context context, float dpValue) {  
      final float scale = context.getResources().getDisplayMetrics().density;  
      // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
      return (int) (dpValue * scale + 0.5f);  
  } 
}
