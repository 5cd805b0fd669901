package ufo.com.ufosmart.yinshi.scan.main;

/** Enum to identify the source of an intent. */
enum IntentSource {
	/** Originated from a native AndroidBrowser application intent. */
	NATIVE_APP_INTENT,
	/** Originated from a product search-provided short URL. */
	PRODUCT_SEARCH_LINK,
	/** Originated from a ZXing short URL. */
	ZXING_LINK,
	/** Unknown source. */
	NONE
}
