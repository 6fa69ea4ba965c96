/*
 * Lets the user pick images from the device. onCreate queries MediaStore, groups the images into
 * albums and lists them; tapping an album swaps the list for a grid of its images. Picks go into
 * chosen, capped by the "can_add_image_size" extra, and the count shows on the done button.
 * Pressing done with at least one pick starts UploadHuodongActivity with the picks, and any click
 * finishes this activity.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.ImagePublishAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.model.ImageBucket;
import com.rendanor.www.bsaAssociatorApp.model.ImageItem;
import com.rendanor.www.bsaAssociatorApp.ui.community.UploadHuodongActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选图：先列出设备上的相册，再在一个相册中选最多 can_add_image_size 张，完成后交回上传活动页
 */
public class ImageBucketChooseActivity extends BaseActivity implements View.OnClickListener {
	private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * The selected items from any album, in the order they were picked. Its size is checked
	 * against canAddSize.
	 */
	private final ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
	private ListView bucketList;
	private GridView imageGrid;
	private TextView done;
	/**
	 * The upper limit on selections. It defaults to 0 when the extra is missing, which refuses
	 * every pick.
	 */
	private int canAddSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket_choose);
		canAddSize = getIntent().getIntExtra("can_add_image_size", 0);
		((TextView) findViewById(R.id.top_title)).setText("相册");
		findViewById(R.id.top_left_img).setOnClickListener(this);
		done = (TextView) findViewById(R.id.top_right);
		done.setOnClickListener(this);
		bucketList = (ListView) findViewById(R.id.bucket_list);
		imageGrid = (GridView) findViewById(R.id.image_grid);
		// Buckets must be filled before the names are built, because a tapped row's position
		// indexes into buckets.
		loadBuckets();
		List<String> names = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			// Each row shows the album name followed by its image count in full-width brackets.
			names.add(bucket.bucketName + "（" + bucket.count + "）");
		}
		bucketList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(buckets.get(position));
			}
		});
	}

	/** 按相册名把 MediaStore 中的图片分组 */
	private void loadBuckets() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return;
		}
		// A LinkedHashMap keeps albums in the order their first image arrives from the cursor.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		// Column indices 0, 1 and 2 follow the projection order: id, file path, album name.
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.sourcePath = cursor.getString(1);
			String name = cursor.getString(2);
			ImageBucket bucket = byName.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				byName.put(name, bucket);
			}
			bucket.imageList.add(item);
			bucket.count++;
		}
		cursor.close();
		// The album order in buckets matches the list rows, so a tapped position maps straight to
		// its album.
		buckets.addAll(byName.values());
	}

	private void showBucket(final ImageBucket bucket) {
		// Switches from the album list to the image grid in the same screen.
		bucketList.setVisibility(View.GONE);
		imageGrid.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.top_title)).setText(bucket.bucketName);
		done.setText("完成(0/" + canAddSize + ")");
		imageGrid.setAdapter(new ImagePublishAdapter(this, bucket.imageList) {
			@Override
			public int getCount() {
				return bucket.imageList.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Alpha is set on every bind because recycled grid cells keep the previous image's
				// alpha. Selected images show at 0.4.
				view.setAlpha(bucket.imageList.get(position).isSelected ? 0.4f : 1f);
				return view;
			}
		});
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = bucket.imageList.get(position);
				// Only a new pick is refused at the limit; deselecting always works. With a limit
				// of 3 and three chosen, tapping a fourth image shows the toast and changes
				// nothing.
				if (!item.isSelected && chosen.size() >= canAddSize) {
					Toast.makeText(ImageBucketChooseActivity.this, "最多选择" + canAddSize + "张图片",
							Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					chosen.add(item);
				} else {
					chosen.remove(item);
				}
				// Updates the tapped cell directly, so the grid does not need to rebind.
				view.setAlpha(item.isSelected ? 0.4f : 1f);
				done.setText("完成(" + chosen.size() + "/" + canAddSize + ")");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Done with no picks, or a tap on the back image, just closes this screen.
		if (v.getId() == R.id.top_right && !chosen.isEmpty()) {
			Intent intent = new Intent(this, UploadHuodongActivity.class);
			intent.putExtra("image_list", chosen);
			// CLEAR_TOP clears any activities above an UploadHuodongActivity already in the task
			// before it receives the intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
}
