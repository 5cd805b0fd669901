package ufo.com.ufosmart.galdefen.database.Model;

/**
 * 空调按键的状态; ApplianceButton 中不入库的字段
 */
public class AirConditionModel {
}
