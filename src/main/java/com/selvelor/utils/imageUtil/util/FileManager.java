/*
 * Builds the save folder path under the root path; the two branches differ only in the trailing
 * slash.
 */
package com.selvelor.utils.imageUtil.util;

public class FileManager {
	
	/**
	 * SD卡的路径
	 */
	public static String getSaveFilePath(){
		if(CommonUtil.hasSDCard()){
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files/";
		}else{
			return CommonUtil.getRootFilePath() + "com.geniuseoe2012/files";
		}
	}

}
