/*
 * Holds one watermark's size, margins and placement on the timeline, together with the
 * WaterMarkItemData that describes its source file. For static items, WaterMarkUtil.applyWaterMark
 * reads the width, height and margins. For dynamic items it reads the position, width, height and
 * transX/transY, and position x and y become the storyboard scene size. The getters for points and
 * name return an empty list or an empty string in place of null, so callers never receive null
 * from them.
 */
package com.nv.sdk.watermark;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一个 WaterMarkData 代表时间线上的一个水印
 */
public class WaterMarkData {
	//放置坐标
	private List<PointF> points;
	//view margin
	private int marginX;
	//view margin
	private int marginY;
	//显示的高度
	private int height;
	//显示的宽度
	private int width;
	//水印文件名称
	private String name;
	/**
	 * applyWaterMark passes x as the storyboard sceneWidth and y as sceneHeight.
	 */
	private Point position;
	private WaterMarkItemData itemData;
	//水印的矩阵信息
	private float scale;
	private float transX;
	private float transY;

	/**
	 * Scale, transX and transY start at 0 until their setters are called.
	 */
	public WaterMarkData(List<PointF> points, int marginX, int marginY, int width, int height, String name,
						 Point position, WaterMarkItemData itemData) {
		this.points = points;
		this.marginX = marginX;
		this.marginY = marginY;
		this.width = width;
		this.height = height;
		this.name = name;
		this.itemData = itemData;
		this.position = position;
	}

	/**
	 * This constructor leaves itemData null, so setItemData must be called before applyWaterMark,
	 * which dereferences it without a check.
	 */
	public WaterMarkData(List<PointF> points, int marginX, int marginY, int width, int height, String name,
						 Point position) {
		this.points = points;
		this.marginX = marginX;
		this.marginY = marginY;
		this.width = width;
		this.height = height;
		this.name = name;
		this.position = position;
	}

	public List<PointF> getPoints() {
		// When no list was set, a new empty list is returned on each call, so items added to it
		// are not kept.
		return points == null ? new ArrayList<>() : points;
	}

	public int getMarginX() {
		return marginX;
	}

	public int getMarginY() {
		return marginY;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public float getScale() {
		return scale;
	}

	public float getTransX() {
		return transX;
	}

	public float getTransY() {
		return transY;
	}

	public Point getPosition() {
		return position;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public WaterMarkItemData getItemData() {
		return itemData;
	}

	public void setPoints(List<PointF> points) {
		this.points = points;
	}

	public void setMarginX(int marginX) {
		this.marginX = marginX;
	}

	public void setMarginY(int marginY) {
		this.marginY = marginY;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setTransX(float transX) {
		this.transX = transX;
	}

	public void setTransY(float transY) {
		this.transY = transY;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public void setItemData(WaterMarkItemData itemData) {
		this.itemData = itemData;
	}
}
