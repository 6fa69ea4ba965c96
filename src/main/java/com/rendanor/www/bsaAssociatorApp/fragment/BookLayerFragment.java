/*
 * One page of the bookshelf, listing the local books of one category from BookDao in a grid. Page
 * 0 queries type "1" and page 1 queries type "2". The book list, adapter, selection and handler
 * are static, so both page instances share them. The adapter posts message 1 when check marks
 * change. The handler then rebuilds the comma-joined bookId and the file paths, which delete and
 * toTop act on. Tapping a book opens a PDF or EPUB reader according to its type.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdf.PDFViewActivity;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.GridBookAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.BookInfo;
import com.rendanor.www.bsaAssociatorApp.dao.BookDao;
import com.rendanor.www.bsaAssociatorApp.ui.MainActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.FileUtill;
import com.rendanor.www.bsaAssociatorApp.view.ContentGridView;
import com.rendanor.www.bsaAssociatorApp.view.ContentScrollView;
import com.folioreader.activity.FolioActivity;
import com.shizhefei.fragment.LazyFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 书架
 *	
 *
 */
public class BookLayerFragment extends LazyFragment implements GridBookAdapter.OnNewsItem{
	/**
	 * Argument key for the page index, which BookShelfFragment's pager adapter supplies.
	 */
	public final static String INTENT_INT_POSITION = "intent_int_position";
	private ContentGridView bookGridView;
	private ContentScrollView scrollView;
	private RelativeLayout bookshelf_nothing;
	private int position;
	private static GridBookAdapter adapter;
	/**
	 * Shared by both pages; initData clears and refills it each time a page is shown.
	 */
	private static ArrayList<BookInfo> bookList = new ArrayList<BookInfo>();
	private static ArrayList<BookInfo> checkbookList = new ArrayList<BookInfo>();
	private String userId;
	private SQLiteDatabase db;
	private int book_position;
	static String bookId;
	private static String path;
	/**
	 * Replaced by an array sized to the selection each time the handler handles message 1.
	 */
	private static String[] paths = new String[50];
	private static List<String> list_paths = new ArrayList<String>();
	/**
	 * Message 1 means "selection changed". Handling it recomputes the checked books and everything
	 * derived from them.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (bookList != null) {

					// 获得已经选中的书籍
					getCheckedBooks();
					// Reports select-all only when every book is checked. For example, 3 of 3
					// checked gives true and 2 of 3 gives false. An empty shelf compares 0 with 0
					// and gives true.
					if (bookList.size() == checkbookList.size()) {
						MainActivity.changeCheck(true);
					} else {
						MainActivity.changeCheck(false);
					}

					list_paths.clear();
					// 重新收集选中的书籍，丢弃之前的选择
					bookId = "";
					paths = new String[checkbookList.size()];

					// Books with ids 12 and 15 checked give bookId "12,15", with their two paths
					// at paths[0] and paths[1].
					for (int i = 0; i < checkbookList.size(); i++) {
						BookInfo bookInfo = checkbookList.get(i);
						if (bookId != null && !bookId.equals("")) {
							bookId = bookId + "," + bookInfo.getBookId();
						} else {
							bookId = bookInfo.getBookId();
						}

						paths[i] = bookInfo.getPath();
						list_paths.add(bookInfo.getPath());
					}
				}
			}
		}
	};
	
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_tab_book_item);
        Bundle bundle = getArguments();
        // Expects the arguments bundle that getFragmentForPage sets.
        position = bundle.getInt(INTENT_INT_POSITION);
        Log.e("onCreateViewLazy", "==========position========"+position);
        initView();
		book_position=BookShelfFragment.book_position;
        Log.e("onCreateViewLazy", "==========book_position========"+book_position);
    }

	private void initView() {
		bookshelf_nothing = (RelativeLayout) findViewById(R.id.bookshelf_nothing);
		bookGridView = (ContentGridView) findViewById(R.id.gdBookshelf);
		scrollView = (ContentScrollView) findViewById(R.id.scrollView);
	}
	
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this +position);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this +position);
		// The adapter is rebuilt each time the page is shown and bound to the shared list. This
		// way chooseAll and notifyData refresh the page that is visible.
		adapter = new GridBookAdapter(getContext(),
				bookList, this, handler);
		bookGridView.setAdapter(adapter);
		initData();
	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		Log.d("cccc", "Fragment 掩藏 " + this +position);
		// Leaving the page ends shelf edit mode and clears the select-all state.
		BookShelfFragment.isEdit(false);
		MainActivity.changeCheck(false);
	}
	
	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		Log.d("cccc", "Fragment View将被销毁 " + this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
	}

	/**
	 * Sets every book's check flag, then posts message 1. bookId and paths are therefore rebuilt
	 * later on the handler, not before this method returns.
	 */
	public static void chooseAll(boolean all) {
		if (bookList != null) {
			for (int i = 0; i < bookList.size(); i++) {
				BookInfo bookInfo = bookList.get(i);
				bookInfo.setIsCheck(all);
			}

		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Removes the database rows for all selected ids, then each selected file that exists. A
	 * failure on one file is logged and the loop goes on. The grid is reloaded afterwards.
	 */
	public void delete() {
		if (!TextUtils.isEmpty(bookId)) {
			BookDao bookDao=new BookDao(getActivity());
			bookDao.deleteBook(bookId);
			Log.e("删除的数据路径", "============list_paths========="+list_paths.size());
			for (int i = 0; i < paths.length; i++) {
				try {
					if (new File(paths[i]).exists()) {
						FileUtill.deleteFile(paths[i]);
					}
					Log.e("delete", "============delete========="+paths[i]);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			initData();
		} else {
			Toast.makeText(getActivity(), "请选择书籍", Toast.LENGTH_SHORT).show();
		}

	}

	public void toTop() {
		// toTop needs exactly one selected book. A comma in bookId means several are selected.
		if (TextUtils.isEmpty(bookId)) {
			Toast.makeText(getActivity(), "请选择书籍", Toast.LENGTH_SHORT).show();
		} else if (bookId.contains(",")) {
			Toast.makeText(getActivity(), "只能置顶一本书籍", Toast.LENGTH_SHORT).show();
		} else {
			new BookDao(getActivity()).toTop(bookId, userId);
			initData();
		}
	}
	
	/**
	 * 
	 * 获取选中的书籍
	 */
	private static void getCheckedBooks() {
		checkbookList.clear();
		for (BookInfo bookInfo : bookList) {
			if (bookInfo.isCheck()) {
				checkbookList.add(bookInfo);

			}
		}

	}

	/**
	 * 
	 * 设置书籍的编辑显示状态并刷新
	 * 
	 * @param isDisplay
	 */
	public static void notifyData(boolean isDisplay) {
		if (bookList != null) {
			for (int i = 0; i < bookList.size(); i++) {
				BookInfo bInfo = bookList.get(i);
				bInfo.setDisPlay(isDisplay);

			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Assumes a stored user exists. Positions other than 0 and 1 leave the list empty.
	 */
	private void initData() {
		bookList.clear();
		userId=CommonUtil.getSharedPreferences_User(getActivity()).getId();
		if (position==0) {
			BookDao bookDao = new BookDao(getActivity());
			bookList = bookDao.inquireBook(db, bookList,userId,"1");
			if (bookList == null || bookList.size() == 0) {
				bookshelf_nothing.setVisibility(View.VISIBLE);
			}else {
				try {
					bookshelf_nothing.setVisibility(View.GONE);
				} catch (Exception e) {
					Log.e("Exception", "=============Exception===========" + e.toString());
				}
			}
		}else if (position==1) {
			BookDao bookDao = new BookDao(getActivity());
			bookList = bookDao.inquireBook(db, bookList,userId,"2");
			if (bookList == null || bookList.size() == 0) {
				bookshelf_nothing.setVisibility(View.VISIBLE);
			}else {
				bookshelf_nothing.setVisibility(View.GONE);
			}
		}
		// The adapter is null until a page has been shown once.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onItemClick(BookInfo bookInfo) {
		String book_type=bookInfo.getType();
		Log.e("book_type", "============book_type========="+book_type);
		
		// The type is matched by substring. "pdf" opens PDFViewActivity with the path as its data
		// URI, "epub" opens FolioActivity, and anything else only shows a toast.
		if (book_type.contains("pdf")) {
			Uri uri;
			Intent intent = new Intent(this.getActivity(), PDFViewActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			uri=Uri.parse(bookInfo.getPath());
			intent.setData(uri);
			startActivity(intent);
			Log.e("book_type", "============进入PDF方法========="+uri);
		}else if (book_type.contains("epub")) {
			try {
				openEpub(FolioActivity.EpubSourceType.SD_CARD, bookInfo.getPath(),0);
				
			} catch (Exception e) {
				Log.e("Exception", "============="+e.toString());
			}
		}else {
			Toast.makeText(getActivity(), "This is txt", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * A non-zero rawId is sent as an int under the asset-path key; otherwise the path string is
	 * sent. The only call here passes 0, so the path is used.
	 */
	private void openEpub(FolioActivity.EpubSourceType sourceType, String path, int rawId) {
        Intent intent = new Intent(getActivity(), FolioActivity.class);
        if (rawId != 0) {
            intent.putExtra("com.folioreader.epub_asset_path", rawId);
        } else {
            intent.putExtra("com.folioreader.epub_asset_path", path);
        }
        intent.putExtra("epub_source_type", sourceType);
        startActivity(intent);
        Log.e("book_type", "============进入EPUB方法========="+"rawID:"+rawId+"=========="+"path:"+path+"==========="+"sourceType:"+sourceType);
    }
	
	
}
