/*
 * Puts "#" after every other key and treats two "#" keys as equal. Other keys compare as strings,
 * so "B" comes before "C". Keys must not be null.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import java.util.Comparator;

import ufo.com.ufosmart.galdefen.Entity.BrandEntity;

/**
 * 按首字母排品牌：A–Z 依次排，"#" 排在最后。
 */
public class PinyinComparator implements Comparator<BrandEntity> {

	@Override
	public int compare(BrandEntity a, BrandEntity b) {
		boolean ha = "#".equals(a.getSortLetters()), hb = "#".equals(b.getSortLetters());
		if (ha || hb) return ha == hb ? 0 : (ha ? 1 : -1);
		return a.getSortLetters().compareTo(b.getSortLetters());
	}
}
