/*
 * Binds a list of string-keyed maps to three row layouts, picking the layout from the row position
 * alone and not from the map contents. getView builds or reuses a holder for that layout, then
 * reads one key per layout from the map at that position: name and namecontent for account rows,
 * othercontent for other rows, tel for phone rows. The layout pattern repeats every eight rows.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;

public class AccountSaftyAdapter extends BaseAdapter {

	private List<Map<String, Object>> mData;

	private Context context;


	private LayoutInflater inflater;

	private static final int TYPE_ACCOUNT = 0;
	private static final int TYPE_OTHER = 1;
	private static final int TYEP_TEL = 2;



	/**
	 * A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
	 */
	public AccountSaftyAdapter(Context context, List<Map<String, Object>> data) {
		this.inflater = LayoutInflater.from(context);
		if (data == null) {
			this.mData = new ArrayList<>();
			this.context = context;
		}else {
			this.mData = data;
			this.context = context;
		}
	}

	/**
	 * Must match the three type constants, so ListView keeps a separate recycle pool per layout;
	 * getView casts a recycled view's tag by type and relies on this.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Position is folded into a cycle of eight: 0 to 4 give account rows, 5 and 6 other rows,
		// 7 a phone row. For example position 13 becomes 5 and gets TYPE_OTHER, and position 15
		// becomes 7 and gets TYEP_TEL.
		position = position % 8;
		if (position <= 4) {
			return TYPE_ACCOUNT;
		} else if (position > 4 && position <= 6) {
			return TYPE_OTHER;
		}
		return TYEP_TEL;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map; callers wanting the data must index the list
		// they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountHolder accountHolder = null;
		OtherHolder otherHolder = null;
		TelHolder telHolder = null;

		int type = getItemViewType(position);

		// Only the holder for the current type is assigned; the other two stay null, and the bind
		// switch below touches only the matching one.
		if (convertView == null) {
			switch (type) {
			case TYPE_ACCOUNT:
				accountHolder = new AccountHolder();
				convertView = inflater.inflate(
						R.layout.accountsafty_item1_item01, parent, false);
				accountHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_title_safty);
				accountHolder.tv_content = (EditText) convertView
						.findViewById(R.id.tv_content_safty);
				convertView.setTag(accountHolder);
				break;
			case TYPE_OTHER:
				otherHolder = new OtherHolder();
				convertView = inflater.inflate(
						R.layout.accountsafty_item1_item02, parent, false);
				otherHolder.tv_other = (TextView) convertView
						.findViewById(R.id.tv_content_item2_safty);
				convertView.setTag(otherHolder);
				break;
			case TYEP_TEL:
				Log.i("smart", "111");
				telHolder = new TelHolder();
				convertView = inflater.inflate(
						R.layout.accountsafty_item03, parent, false);
				telHolder.tv_tel = (TextView) convertView
						.findViewById(R.id.tv_tel);
				convertView.setTag(telHolder);
				break;
				
			}
		} else {
			switch (type) {
			case TYPE_ACCOUNT:
				accountHolder = (AccountHolder) convertView.getTag();
				break;
			case TYPE_OTHER:
				otherHolder = (OtherHolder) convertView.getTag();
				break;
			case TYEP_TEL:
				Log.i("smart", "111");
				telHolder = (TelHolder) convertView.getTag();
				break;
				
			}
		}

		switch (type) {
		case TYPE_ACCOUNT:
			accountHolder.tv_name.setText(""
					+ mData.get(position).get("name"));
			accountHolder.tv_content.setText(""
					+ mData.get(position).get("namecontent"));

			break;
		case TYPE_OTHER:
			otherHolder.tv_other.setText(""
					+ mData.get(position).get("othercontent"));
			break;
			
		case TYEP_TEL:
			Log.i("smart", "131");
			telHolder.tv_tel.setText(""
					+ mData.get(position).get("tel"));
		}

		return convertView;
	}

	class AccountHolder {
		TextView tv_name;
		EditText tv_content;

	}

	class OtherHolder {
		TextView tv_other;

	}
	
	class TelHolder {
		TextView tv_tel;
	}

}
