/*
 * Lists each device returned by queryByDeviceId("06") as its name followed by the BizUtils display
 * text. A tap posts the tapped row's index through EventBus and closes the screen.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.commod.EvMsgType;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 空调界面选择显示哪个温湿度设备（deviceId "06"）。
 * 选中后按"SELECT_DEVICE"发出该设备在queryByDeviceId("06")列表里的位置
 */
public class EvnDeviceSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May return null; that case is handled below by leaving the list empty.
        List<DeviceModel> models = new DeviceDao(this).queryByDeviceId("06");
        List<String> names = new ArrayList<String>();
        if (models != null) {
            for (DeviceModel m : models) {
                // Rows are added in query order, so a row position equals that device's index in
                // models.
                names.add(m.getDeviceName() + "  " + BizUtils.getTempDisplayName(m));
            }
        }
        ListView lv = new ListView(this);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBusEntity entity = new EventBusEntity();
                entity.setType(EvMsgType.TPPE_SELECT_ENVDEVICE);
                // Only the index is posted, so the receiver must look it up in the same query
                // result; if the device list changes in between, the index may point to another
                // device.
                entity.setObject(position);
                EventBus.getDefault().post(entity, EvMsgType.TPPE_SELECT_ENVDEVICE);
                finish();
            }
        });
        setContentView(lv);
    }
}
