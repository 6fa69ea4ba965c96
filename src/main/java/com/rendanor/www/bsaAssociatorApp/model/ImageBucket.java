/*
 * Named group of ImageItem entries with its own count and selection flag.
 */
package com.rendanor.www.bsaAssociatorApp.model;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public boolean selected = false;
}
