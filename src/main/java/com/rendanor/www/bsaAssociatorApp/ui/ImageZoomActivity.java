/*
 * Pages through the images passed as "image_list" in a ViewPager of zoomable views, starting at
 * "current_img_position" and showing position/total in the title. Delete removes the current image
 * both here and at the same index in UploadHuodongActivity.mDataList, so the two lists must be in
 * the same order. The activity finishes on back, or when the last image is deleted.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.imageshow.ImageShowViewPager;
import com.rendanor.www.bsaAssociatorApp.imageshow.TouchImageView;
import com.rendanor.www.bsaAssociatorApp.model.ImageItem;
import com.rendanor.www.bsaAssociatorApp.ui.community.UploadHuodongActivity;

import java.util.List;

/**
 * 逐张查看选中的图片（"image_list"，从 "current_img_position" 开始），可缩放；删除的图片同时从上传活动页移除
 */
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {
	private List<ImageItem> images;
	private ImageShowViewPager pager;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_zoom);
		images = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		title = (TextView) findViewById(R.id.top_title);
		findViewById(R.id.top_left_img).setOnClickListener(this);
		TextView delete = (TextView) findViewById(R.id.top_right);
		delete.setText("删除");
		delete.setOnClickListener(this);
		pager = (ImageShowViewPager) findViewById(R.id.zoom_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TouchImageView view = new TouchImageView(ImageZoomActivity.this);
				// Decodes the full file each time a page is created. The view is added to the
				// container here and removed in destroyItem.
				view.setImageBitmap(BitmapFactory.decodeFile(images.get(position).sourcePath));
				container.addView(view);
				return view;
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				// Keeps pager.mCurrentView pointing at the page now on screen.
				pager.mCurrentView = (TouchImageView) object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page, so the deleted
				// image's page is not kept at its old index.
				return POSITION_NONE;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("current_img_position", 0));
		// Sets the title even when the start position is already the current item and no
		// page-selected callback fires.
		showTitle();
	}

	private void showTitle() {
		// For example, the second of five images reads "2/5".
		title.setText((pager.getCurrentItem() + 1) + "/" + images.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_right) {
			int position = pager.getCurrentItem();
			// For example, deleting index 1 of three leaves two, and index 1 now holds the image
			// that came after the deleted one.
			images.remove(position);
			UploadHuodongActivity.mDataList.remove(position);
			// When the list becomes empty, the code falls through to finish.
			if (!images.isEmpty()) {
				pager.getAdapter().notifyDataSetChanged();
				showTitle();
				return;
			}
		}
		finish();
	}
}
