/*
 * Payload that extends Basic with one nested data object describing a device bound to a scene:
 * device id, number, box CPU id, way, scene bind key and scene name, all plain strings with
 * getters and setters.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.sence.model;

import ufo.com.ufosmart.galdefen.Entity.Basic;

public class BindSenceDeviceModel extends Basic {
	/**
	 * Stays null until setData is called; getData hands back that same reference.
	 */
	private SubClass data;

	public SubClass getData() {
		return data;
	}

	public void setData(SubClass data) {
		this.data = data;
	}

	/**
	 * Static, so it is created without an outer instance; final, so it cannot be subclassed.
	 */
	public final static class SubClass {
		private String deviceId;
		private String deviceNumber;
		private String boxCpuId;
		private String way;
		private String sceneBindKey;
		private String sceneName;
		
		public String getDeviceId() {
			return deviceId;
		}
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}
		public String getDeviceNumber() {
			return deviceNumber;
		}
		public void setDeviceNumber(String deviceNumber) {
			this.deviceNumber = deviceNumber;
		}
		public String getBoxCpuId() {
			return boxCpuId;
		}
		public void setBoxCpuId(String boxCpuId) {
			this.boxCpuId = boxCpuId;
		}
		public String getWay() {
			return way;
		}
		public void setWay(String way) {
			this.way = way;
		}
		public String getSceneBindKey() {
			return sceneBindKey;
		}
		public void setSceneBindKey(String sceneBindKey) {
			this.sceneBindKey = sceneBindKey;
		}
		public String getSceneName() {
			return sceneName;
		}
		public void setSceneName(String sceneName) {
			this.sceneName = sceneName;
		}
		
	}

}
