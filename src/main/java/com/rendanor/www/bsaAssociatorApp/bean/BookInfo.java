/*
 * Book data that is fixed at construction, plus two flags that change in edit mode: isCheck for
 * selection, and disPlay.
 */
package com.rendanor.www.bsaAssociatorApp.bean;

/**
 * 书架上的一本书，及它在编辑时的选中状态
 */
public class BookInfo {
	private String bookId;
	private String title;
	private String bookImg;
	private String path;
	private String type;
	/**
	 * Both flags start false.
	 */
	private boolean isCheck;
	private boolean disPlay;

	/**
	 * bookName is stored as title and bookPath as path; bookId is the identifier the getters
	 * return.
	 */
	public BookInfo(String id, String bookId, String bookName, String bookImg, String bookPath, String type) {
		this.bookId = bookId;
		this.title = bookName;
		this.bookImg = bookImg;
		this.path = bookPath;
		this.type = type;
	}

	public String getBookId() {
		return bookId;
	}

	public String getTitle() {
		return title;
	}

	public String getBookImg() {
		return bookImg;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isDisPlay() {
		return disPlay;
	}

	public void setDisPlay(boolean disPlay) {
		this.disPlay = disPlay;
	}
}
