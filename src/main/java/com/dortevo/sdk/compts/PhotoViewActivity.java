/*
 * Shows one image full screen from the URL passed as the KEY_IMAGE_URL extra, loading it into a
 * zoomable TouchImageView with Glide, and closes when the image is tapped.
 */
package com.dortevo.sdk.compts;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dortevo.sdk.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dortevo.sdk.util.SdkConfig;
import com.dortevo.sdk.views.TouchImageView;

public class PhotoViewActivity extends Activity {

	private TouchImageView imageView;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is forced before the layout is set when the SDK runs in landscape mode.
		if (SdkConfig.isLandMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.qysn_sdk_photo_view);
		imageView = (TouchImageView) findViewById(R.id.iv);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the fullscreen flag before finishing, so the activity underneath is not
				// left in fullscreen.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				finish();
			}
		});
		imageUrl = getIntent().getStringExtra("KEY_IMAGE_URL");
		if (imageUrl != null) {
			// Any URL containing .gif anywhere takes the smaller 800 by 800 cap, while other
			// images are capped at 3120 square; both are fit-centred and skip Glide's disk cache.
			if (imageUrl.contains(".gif")) {
				RequestOptions networkGifOptions = new RequestOptions()
						.override(800, 800).fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.NONE);

				Glide.with(this).load(imageUrl)
						.apply(networkGifOptions).into(imageView);
			} else {
				RequestOptions options = new RequestOptions()
						.override(3120, 3120)
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.NONE);
				Glide.with(this).load(imageUrl).apply(options).into(imageView);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Clears Glide's memory cache so the large decoded image does not stay cached after the
		// viewer closes.
		Glide.get(this).clearMemory();
		super.onDestroy();
	}

}
