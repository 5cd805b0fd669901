/*
 * Mutable air-conditioner control state holding machine and model names plus integer temperature,
 * mode, power and wind settings, on top of Basic; clone returns a shallow field-by-field copy that
 * callers cast back to AirEntity.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * 空调遥控对象(ApplianceControlEntity 的 controlObj), type 为本次操作的类型
 */
public class AirEntity extends Basic implements Cloneable {
	private String machineName;
	private String modelName;
	private int temperature;
	private int mode;
	private int power;
	private int windSpeed;
	private int windDirection;

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(int windSpeed) {
		this.windSpeed = windSpeed;
	}

	public int getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(int windDirection) {
		this.windDirection = windDirection;
	}

	@Override
	public Object clone() {
		try {
			// The copy shares its String fields with the original, which is harmless because
			// strings are immutable.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Reached only if a superclass's clone refuses; this class implements Cloneable, so
			// the checked exception is turned into an AssertionError.
			throw new AssertionError(e);
		}
	}
}
