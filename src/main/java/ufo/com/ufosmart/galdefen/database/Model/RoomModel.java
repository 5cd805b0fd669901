/*
 * ORMLite row for the "room" table with a database-generated id, a room name and the owning user's
 * name. The id has no accessor, and the user name can be set but not read from outside the class.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 房间, 表 "room"; RoomDao 按 "id" 和 "roomName" 查询
 */
@DatabaseTable(tableName = "room")
public class RoomModel {
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;

	@DatabaseField(columnName = "roomName")
	private String roomName;

	@DatabaseField(columnName = "userName")
	private String userName;

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
