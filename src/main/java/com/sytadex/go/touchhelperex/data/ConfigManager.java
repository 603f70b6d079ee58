/*
 * Process-wide singleton that exposes named getters and setters over ConfigDao, each bound to a
 * fixed row id. Getters fall back to 0, false or an empty string when nothing is stored or the DAO
 * is missing.
 */
package com.sytadex.go.touchhelperex.data;

import android.content.Context;

/***
 * 
 * <br>
 * 类描述: 配置项管理
 */
public class ConfigManager {
	private static ConfigManager instance = null;

    private ConfigDao configDao = null;

    /**
     * The Context from the first getInstance call is kept for the life of the process; contexts
     * passed later are ignored.
     */
    private ConfigManager(Context context) {
    	configDao = new ConfigDao(context);
	}

    /**
	 * <br>
	 * 功能简述: 获取配置管理器实例, 单例
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public synchronized static ConfigManager getInstance(Context context) {
		if (null == instance) {
			instance = new ConfigManager(context);
		}
		return instance;
	}

	/**设置配置值
	 * @param value 值
	 */
	public void setTemperatureUnit(int value) {
		if(configDao != null){
			configDao.setConfigInt(20, value);
		}
	}

	/**获取配置值
	 * @return
	 */
	public int getTemperatureUnit() {
		int result = 0;
		if (configDao != null) {
			result = configDao.getConfigInt(20);
		}
		
		return result;
	}

	public void setCleanInPlace(boolean isChecked){
		if(configDao != null){
			int config = isChecked? 1 : 0;
			configDao.setConfigInt(19, config);
		}
	}
	
	public boolean isCleanInPlace(){
		boolean result = false;
		if (configDao != null) {
			// Only a stored 1 counts as true; a missing row reads as 0 and so gives false.
			result = configDao.getConfigInt(19) == 1;
		}
		return result;
	}
	
	public void setConfigValue(int value){
		if(configDao != null){
			configDao.setConfigInt(1, value);
		}
	}
	
	public int getConfigValue(){
		int result = 0;
		if (configDao != null) {
			result = configDao.getConfigInt(1);
		}
		return result;
	}
	
	public String getWeatherCity() {
		String result = "";
		if (configDao != null) {
			result = configDao.getConfigString(12);
		}
		return result;
	}
}
