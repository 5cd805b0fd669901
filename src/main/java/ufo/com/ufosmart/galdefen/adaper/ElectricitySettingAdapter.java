/*
 * Binds power-setting rows, each with a device name, an editable power value and a monitor
 * checkbox, and writes user edits straight back into the entities of the list it holds. Each
 * recycled EditText carries its current position as its tag, and the single TextWatcher per holder
 * reads that tag, so typed text lands on the row now shown. getItems exposes the same list, so
 * callers see the edited values.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.ElectrictyEntity;

public class ElectricitySettingAdapter extends BaseAdapter{

	private List<ElectrictyEntity> mData;
	private LayoutInflater Inflater;
	
	/**
	 * A null list is replaced with an empty one, so getCount returns 0.
	 */
	public ElectricitySettingAdapter(Context ctx,List<ElectrictyEntity>  data) {
		this.Inflater = LayoutInflater.from(ctx);
		if (data == null) {
			this.mData = new ArrayList<>();
		} else {
			this.mData = data;
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 返回整个集合
	 * @return
	 */
	public List<ElectrictyEntity> getItems() {
		return mData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EleHolder holder = null;
		if (convertView == null) {
			
			holder = new EleHolder();
			convertView = Inflater.inflate(R.layout.electricitysetting_item,
					null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_devicename_electricity_item);
			holder.et_content= (EditText) convertView.findViewById(R.id.et_content_electricity_item);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_isStart);
			// The tag is refreshed on every bind, fresh or recycled; the watcher reads it later,
			// so a stale tag would save text into an earlier row's entity.
			holder.et_content.setTag(position);
			convertView.setTag(holder);
		}else {
			holder = (EleHolder) convertView.getTag();
			holder.et_content.setTag(position);
		}
		// setText below fires afterTextChanged, which copies the same power value back into this
		// position, so the entity is rewritten with what it already held.
		holder.et_content.clearFocus();
		holder.tv_name.setText(mData.get(position).getDeviceName());
		holder.et_content.setText(mData.get(position).getPower());
		holder.checkBox.setChecked(mData.get(position).isMonitorState());
		// A new listener is set on every bind and captures this call's position; each click flips
		// monitorState of that entity.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (mData.get(position).isMonitorState()){
					System.out.println("false");
					mData.get(position).setMonitorState(false);
				}else {
					System.out.println("true");
					mData.get(position).setMonitorState(true);
				}
			}
		});
		// The watching flag keeps a reused EditText from collecting one more watcher each time it
		// is rebound.
		if (!holder.watching) {
		holder.watching = true;
		holder.et_content.addTextChangedListener(new CustTextWatch(holder) {
			public void afterTextChanged(Editable s, EleHolder holder) {
				int position = (int) holder.et_content.getTag(); 
				String value = s.toString();  
				cacheData(value,position);
			}
		});
		}
		
		
		return convertView;
	}
	/**
	 * 保存输入的功率值
	 * @param value
	 * @param position
	 */
	 void cacheData(String value,int position){
		 if (position <= mData.size()) {
			mData.get(position).setPower(value);
		}
	 }
	
	class EleHolder{
		TextView tv_name;
		EditText et_content;
		CheckBox checkBox;
		boolean watching;
	}
	
	private abstract class CustTextWatch implements TextWatcher {  
		private EleHolder mViewHolder; 
	  
		public CustTextWatch(EleHolder v) {  
			mViewHolder = v;  
		}  
	  
		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count,  
				int after) {}  
	  
		@Override  
		public void onTextChanged(CharSequence s, int start, int before,  
				int count) {}  
	  
		@Override  
		public void afterTextChanged(Editable s) {  
			afterTextChanged(s, mViewHolder); 
		}  
	  
		public abstract void afterTextChanged(Editable s, EleHolder v);  
		
	}  
	
}
