/*
 * ORMLite row for the "alarmTime" table holding one text time value; the id is generated by the
 * database and has no accessor.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 布防延时(秒, 文本), 表 "alarmTime", 只存一行
 */
@DatabaseTable(tableName = "alarmTime")
public class AlarmTimeModel {
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "time")
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
