/*
 * Constants for watermark handling: type codes, the storyboard effect name, and the resource
 * locations that WaterMarkUtil uses to decide how a watermark is applied.
 */
package com.nv.sdk.watermark;

public class WaterMarkConstant {
	public static final int TYPE_STATIC = 0;
	public static final int TYPE_DYNAMIC = 1;

	public static final String WATER_MARK_TYPE_KEY = "waterMarkType";
	public static final int[] WATER_MARK_TYPES = {TYPE_STATIC, TYPE_DYNAMIC};
	public static final String ASSETS_WATERMARK_DIR = "assets:/watermark";
	public static final String DEFAULT_DYNAMIC_PICTURE_NAME = "default_dynamic_picture.png";
	public static final String STORYBOARD_FX_NAME = "Storyboard";
}
