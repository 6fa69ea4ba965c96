/*
 * Serializable record of one image: an id, thumbnail and source paths, and a selection flag
 * starting false.
 */
package com.rendanor.www.bsaAssociatorApp.model;

import java.io.Serializable;

public class ImageItem implements Serializable{

    private static final long serialVersionUID = -7188270558443739436L;
    public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
