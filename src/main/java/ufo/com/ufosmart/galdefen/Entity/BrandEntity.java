/*
 * Describes an appliance brand by id, with Chinese and English names and a note. It also carries a
 * model id, a model name and sort letters. It has fields and accessors only, with no equality or
 * ordering defined.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class BrandEntity {
	/**
	 * 品牌id
	 */
	private int brandId;
	/**
	 * 品牌名（中文）
	 */
	private String brandCh;
	/**
	 * 品牌名（英文）
	 */
	private String brandEn;
	/**
	 * 备注
	 */
	private String note;
	
	/**
	 * Holds a sort key set by callers; nothing here fills or checks it.
	 */
	private String sortLetters;
	
	/**
	 * Stays 0 until set, as does brandId.
	 */
	private int brandModelId;
	
	private String modelName;
	
	

	public String getSortLetters() {
		return sortLetters;
	}


	public int getBrandModelId() {
		return brandModelId;
	}


	public void setBrandModelId(int brandModelId) {
		this.brandModelId = brandModelId;
	}


	public String getModelName() {
		return modelName;
	}


	public void setModelName(String modelName) {
		this.modelName = modelName;
	}


	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}




	public int getBrandId() {
		return brandId;
	}


	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}


	public String getBrandCh() {
		return brandCh;
	}


	public void setBrandCh(String brandCh) {
		this.brandCh = brandCh;
	}


	public String getBrandEn() {
		return brandEn;
	}


	public void setBrandEn(String brandEn) {
		this.brandEn = brandEn;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}
	
}
