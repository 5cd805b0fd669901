/*
 * Describes one infrared button press used as a step of a linked action: which button and machine,
 * its display name, its place in the sequence, its delay and its action type, plus a scene name.
 * It holds only fields with getters and setters.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class ActionInfrared {
    private int buttonId;
    private String machineName;
    //按钮名称，当前 红外按钮名称作为联动动作名称。
    private String buttonName;
    //联动动作顺序
    private int actionInfraredOrder;
    //延时时间
    private int delayTime = 1;
    private int actionType;

    private String sceneName;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public int getActionInfraredOrder() {
        return actionInfraredOrder;
    }

    public void setActionInfraredOrder(int actionInfraredOrder) {
        this.actionInfraredOrder = actionInfraredOrder;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
