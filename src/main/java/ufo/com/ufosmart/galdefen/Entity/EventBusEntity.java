/*
 * Untyped event payload: receivers match on the type string and cast object and otherObject
 * themselves, so a wrong cast fails only at runtime.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * EventBus 传递的消息: type 区分消息, object / otherObject 携带数据
 */
public class EventBusEntity {
	private String type;
	private Object object;
	private Object otherObject;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getOtherObject() {
		return otherObject;
	}

	public void setOtherObject(Object otherObject) {
		this.otherObject = otherObject;
	}
}
