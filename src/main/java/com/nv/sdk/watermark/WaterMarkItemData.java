/*
 * Describes a watermark source: its file path, file name, category, and whether it is static or
 * dynamic. The getters and setters for path and file name turn null into an empty string.
 */
package com.nv.sdk.watermark;

public class WaterMarkItemData {
	//静态水印
	public static final int TYPE_STATIC = 0;
	//动态水印
	public static final int TYPE_DYNAMIC = 1;
	//水印的路径
	private String path;
	//水印文件名
	private String fileName;
	//水印分类
	private int category;
	//水印类型 TYPE_STATIC静态水印 TYPE_DYNAMIC动态水印
	private int type;

	public WaterMarkItemData(int category, int type, String path, String fileName) {
		this.category = category;
		this.type = type;
		this.path = path;
		this.fileName = fileName;
	}

	public WaterMarkItemData() {
	}

	public String getPath() {
		return path == null ? "" : path;
	}

	public String getFileName() {
		return fileName == null ? "" : fileName;
	}

	public int getCategory() {
		return category;
	}

	public int getType() {
		return type;
	}

	public void setPath(String path) {
		this.path = path == null ? "" : path;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName == null ? "" : fileName;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Two items are equal when their paths match; category, type and file name are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof WaterMarkItemData) {
			WaterMarkItemData data = (WaterMarkItemData) obj;
			return path.equals(data.path);
		}
		// Any object that is not a WaterMarkItemData, including null, falls back to Object
		// identity and so compares unequal.
		return super.equals(obj);
	}
}
