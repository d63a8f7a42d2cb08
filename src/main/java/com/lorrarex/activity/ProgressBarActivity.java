/*
 * Shows one picture from the URL in the "urls" intent extra, loaded with Universal Image Loader
 * into the progress ImageView. The same navigation drawable stands in while loading, for an empty
 * URI, on failure, and when the extra is missing. initView also stores the screen size in width
 * and height. Any touch closes the screen.
 */
package com.lorrarex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.zaodaoshiquyonghu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorrarex.cache.ImgLoad;
import com.lorrarex.cache.ImgMemCache;
import com.lorrarex.util.MyAppLication;

public class ProgressBarActivity extends Activity {
	int width;
	int height;
	private ImageLoader imageLoader;
	private DisplayImageOptions deDisplayImageOptions;
	private ImgMemCache memCache;
	private ImgLoad imgLoad;
	private ImageView img;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progressbar);
		imageLoader = ImageLoader.getInstance();
		// Loaded images are cached in memory and on disk. IN_SAMPLE_INT decodes with an integer
		// sample size to cut memory, and RGB_565 uses 2 bytes per pixel instead of 4.
		deDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera)
				.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera)
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera).build();
		memCache = new ImgMemCache();
		imgLoad = ImgLoad.getInstance();
		img = (ImageView) findViewById(R.id.progress);
		initView();
	}
	@SuppressLint("NewApi")
	private void initView() {
		// Display.getSize fills outSize with the display's width and height in pixels, which are
		// kept in the fields.
		WindowManager wm =  (WindowManager)MyAppLication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		     
		Display display = wm.getDefaultDisplay();  
		
		Point outSize = new Point();
		display.getSize(outSize);
		 
		width = outSize.x;
		height= outSize.y;
		
		String urls = getIntent().getStringExtra("urls");
		// When the extra is null or empty the placeholder is set directly and the loader is never
		// called.
		if(urls!=null && !urls.equals("")){
		    imageLoader.displayImage(urls, img, deDisplayImageOptions);
		}else{
			img.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
		}
	}
	/**
	 * Returns a copy of origin stretched to exactly newWidth by newHeight, without keeping its
	 * aspect ratio. For a 200x100 bitmap and a 400x50 target, the scales are 2.0 and 0.5, so the
	 * result is 400x50. The final true asks for filtered, smoother scaling.
	 */
	public Bitmap big(Bitmap origin, float newWidth, float newHeight) {  
       int height = origin.getHeight();  
       int width = origin.getWidth();  
       float scaleWidth = newWidth /(float) width;  
       float scaleHeight = newHeight /(float) height;
      Matrix matrix = new Matrix();  
      matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        
	 }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		finish();
		return true;
	}

}
