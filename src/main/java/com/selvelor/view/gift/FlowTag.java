package com.selvelor.view.gift;

import android.content.res.AssetManager;

/**
 * What a FlowView shows: the product id, its picture URLs, the picture's size in pixels (as
 * text) and the column width it is drawn at.
 */
public class FlowTag {
	private AssetManager assetManager;
	private String url;
	public String surl;
	private int itemWidth;
	public String width;
	public String height;
	private String flowId;

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}
}
