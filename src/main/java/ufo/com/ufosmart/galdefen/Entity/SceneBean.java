/*
 * Describes one scene: its icon and name, how it is triggered, the conditions for that trigger and
 * the actions to run. triggerType selects which of the three condition lists applies, and the
 * field docs say that list holds a single entry. The other lists can stay null, since nothing here
 * fills them. Actions are split between actionList and actionInfraredList, and toString prints
 * only actionList and the three condition lists.
 */
package ufo.com.ufosmart.galdefen.Entity;

import java.util.List;

public class SceneBean extends Basic {
    /**
     * Infrared actions are kept apart from actionList, and toString leaves them out.
     */
    private List<ActionInfrared> actionInfraredList;

    public List<ActionInfrared> getActionInfraredList() {
        return actionInfraredList;
    }

    public void setActionInfraredList(List<ActionInfrared> actionInfraredList) {
        this.actionInfraredList = actionInfraredList;
    }

    //    场景图标
    private String sceneIcon;
    //    场景名称
    private String sceneName;
    /**
     * 触发类型;0手动,1传感器,2时间,3设备状态
     */
    private int triggerType;
    /**
     * 条件选中情况;触发类型选择为传感器时有此选中类型,值为1时代表全选，为0时代表全不选
     */
    private String chooseAll;
    /**
     * 引描开关情况;触发类型选择为传感器时有此选中类型,值为true时代表开，为false时代表关
     */
    private String openFlag;
    /**
     * 动作列表
     */
    private List<ActionDeviceBean> actionList;
    /**
     * 传感器条件列表,当触发类型为传感器时，
     * 此次只有一条数据,包含条件信息
     */
    private List<SencingDeviceBean> conditionSensingList;

    /**
     * 时间条件列表,当触发类型为时间时，
     * 此次只有一条数据,包含时间信息
     */
    private List<TimeDeviceBean> conditionTimeList;

    /**
     * 状态条件列表,当触发类型为设备状态时，
     * 此次只有一条数据,包含条件信息
     */
    private List<StateDeviceBean> conditionStateList;

    public String getSceneIcon() {
        return sceneIcon;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * Nothing here ties triggerType to the lists below. For example, per the field's doc a value
     * of 2 means conditionTimeList is the one to fill.
     */
    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * chooseAll and openFlag are Strings, so readers compare text such as "1" or "true" rather
     * than numbers or booleans.
     */
    public String getChooseAll() {
        return chooseAll;
    }

    public void setChooseAll(String chooseAll) {
        this.chooseAll = chooseAll;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public List<ActionDeviceBean> getActionList() {
        return actionList;
    }

    public void setActionList(List<ActionDeviceBean> actionList) {
        this.actionList = actionList;
    }

    public List<SencingDeviceBean> getConditionSensingList() {
        return conditionSensingList;
    }

    public void setConditionSensingList(List<SencingDeviceBean> conditionSensingList) {
        this.conditionSensingList = conditionSensingList;
    }

    public List<TimeDeviceBean> getConditionTimeList() {
        return conditionTimeList;
    }

    public void setConditionTimeList(List<TimeDeviceBean> conditionTimeList) {
        this.conditionTimeList = conditionTimeList;
    }

    public List<StateDeviceBean> getConditionStateList() {
        return conditionStateList;
    }

    public void setConditionStateList(List<StateDeviceBean> conditionStateList) {
        this.conditionStateList = conditionStateList;
    }

    @Override
    public String toString() {
        // The icon, name, trigger type, both flags and the infrared list are not printed.
        return "SceneBean [actionList=" + actionList + ", conditionSensingList=" + conditionSensingList + ", conditionTimeList=" + conditionTimeList + ", conditionStateList=" + conditionStateList + "]";
    }

}
