/*
 * Offers camera, album or cancel. The camera intent sets no output uri, so its result carries a
 * small bitmap in the "data" extra. Album pictures are decoded with power-of-two downsampling.
 * Cancel, a failure or no picture finishes without setResult, so the caller gets the default
 * RESULT_CANCELED.
 */
package com.lorrarex.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.example.zaodaoshiquyonghu.R;

import java.io.FileNotFoundException;

/**
 * Photo picker: camera, album or cancel. A picked photo is returned with result code 22 as the
 * Bitmap extra "data".
 */
public class BottomDialogActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which of the two started activities replied.
	 */
	private static final int CAMERA = 1;
	private static final int ALBUM = 2;
	/** Album pictures are scaled down to about this size, to fit in the result intent. */
	private static final int MAX_SIZE = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom_dialog);
		findViewById(R.id.bottom_dialog_camera).setOnClickListener(this);
		findViewById(R.id.bottom_dialog_album).setOnClickListener(this);
		findViewById(R.id.bottom_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bottom_dialog_camera) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else if (id == R.id.bottom_dialog_album) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, ALBUM);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == CAMERA && data.getExtras() != null) {
				bitmap = data.getExtras().getParcelable("data");
			} else if (requestCode == ALBUM && data.getData() != null) {
				bitmap = decode(data.getData());
			}
		}
		if (bitmap != null) {
			Intent intent = new Intent();
			intent.putExtra("data", bitmap);
			// 22, not RESULT_OK, so callers must test for 22.
			setResult(22, intent);
		}
		finish();
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the width and height, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
			int sample = 1;
			// For example, 2000x1500: 2000/1, 2000/2 and 2000/4 are all above 480, and 2000/8 =
			// 250, so sample is 8. If the bounds pass failed, outWidth is -1 and sample stays 1.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
