/*
 * Applies a WaterMarkData to an NvsTimeline. applyWaterMark branches on the item type. A static
 * item becomes the timeline's built-in watermark at the given size and margins. Any other type
 * removes that watermark and instead adds a storyboard video effect, built by createStoryboardFx,
 * that loops the file over the timeline.
 */
package com.nv.sdk.watermark;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.nv.sdk.utils.PathUtils;

public class WaterMarkUtil {

	public static NvsTimelineVideoFx createStoryboardFx(NvsTimeline timeline, int sceneWidth, int sceneHeight, String filePath,
														int filePathWidth , int filePathHeight, String dir, float initTransX,
														float initTransY, float initScale) {
		// The effect range runs from 0 to the timeline's duration at the moment of this call.
		NvsTimelineVideoFx fx = timeline.addBuiltinTimelineVideoFx(0, timeline.getDuration(), WaterMarkConstant.STORYBOARD_FX_NAME);
		//设置分镜参数
		String storyboardDescription = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
				"        <storyboard sceneWidth=\"" + sceneWidth + "\" sceneHeight=\"" + sceneHeight + "\"> " +
				"          <track source=\"" + filePath + "\" width=\"" + filePathWidth + "\" height=\"" + filePathHeight + "\" clipStart=\"0\" " +
				"clipDuration=\"2000\" repeat=\"true\"><effect name=\"transform\"><param name=\"opacity\" value=\"1\"/><param name=\"transX\" value=\"0\"/><param name=\"transY\" value=\"0\"/>" +
				"</effect></track></storyboard>";
		fx.setStringVal("Resource Dir", dir);
		fx.setStringVal("Description String", storyboardDescription);
		fx.setBooleanVal("Is Animated Sticker", true);
		fx.setFloatVal("Sticker Scale", initScale);
		fx.setFloatVal("Sticker TransX", initTransX);
		// The Y offset is negated, so initTransY 100 is stored as Sticker TransY -100.
		fx.setFloatVal("Sticker TransY", -initTransY);
		return fx;
	}

	public static void applyWaterMark(NvsTimeline timeline, WaterMarkData data) {
		if (data == null || timeline == null) {
			return;
		}
		// getItemData() must be non-null at this point.
		int itemType = data.getItemData().getType();
		int width = data.getWidth();
		int height = data.getHeight();
		String path = data.getItemData().getPath();
		int marginX = data.getMarginX();
		int marginY = data.getMarginY();
		if (itemType == WaterMarkItemData.TYPE_STATIC) {
			timeline.addWatermark(path, width, height, 1f, 0, marginX, marginY);
		} else {
			// Removes any static watermark, so only the storyboard effect remains visible.
			timeline.deleteWatermark();
			// If the file name contains default_dynamic_picture.png, resources are loaded from
			// PathUtils.getWatermarkDir(); every other dynamic item uses the assets watermark
			// directory.
			boolean defaultDynamic = data.getItemData().getFileName().contains(WaterMarkConstant.DEFAULT_DYNAMIC_PICTURE_NAME);
			String dir = defaultDynamic ? PathUtils.getWatermarkDir() : WaterMarkConstant.ASSETS_WATERMARK_DIR;
			// Position x/y supply the scene size, and the scale is fixed at 1f, so the data's
			// scale field has no effect here.
			createStoryboardFx(timeline, data.getPosition().x, data.getPosition().y, path, width, height, dir, data.getTransX(), data.getTransY(), 1f);
		}
	}
}
