/*
 * Lists the handwriting languages and symbol sets. Each constant pairs a display label with a
 * numeric lang value, an OR-ed DHWR type bitmask, a locale-style code and an optional database
 * file name. The constructor only copies these five values, and toString returns the label. The
 * static helpers map between a constant and its position in declaration order. Both get and
 * getIndex work from values(), so any index stored elsewhere stays valid only while the constants
 * keep their order.
 */
package com.cylazo.madeleine;

import com.cylazo.dhwr.DHWR;

public enum Language {
	
	/**
	 * The symbol and numeric sets carry DTYPE_NONE with an empty code and file name. Scripted
	 * languages combine DHWR flags with bitwise OR; English, for example, sets UPPERCASE,
	 * LOWERCASE and CURSIVE.
	 */
	TYPE_SYMBOL 			("Symbol", 				133, DHWR.DTYPE_NONE,  "",		""),
	TYPE_NUMERIC 			("Numeric", 			131, DHWR.DTYPE_NONE,  "",		""),
	TYPE_KOREAN				("Korean", 				101, DHWR.DTYPE_JOHAP | DHWR.DTYPE_CONSONANT | DHWR.DTYPE_VOWEL,  "ko",		""),
    /**
     * Several constants share a lang value. English, Indonesian, Malay and Tahitian all use 0.
     * Austria and German use 3, Dutch and Flemish 9, Gaelic and Irish 13, Galician and Spanish 14,
     * and Serbocroatian and Serbian 25. A lang value therefore cannot be mapped back to one
     * constant.
     */
    TYPE_ENGLISH			("English", 			0, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "en",		""),
    TYPE_ENGLISH_UK			("English_UK", 			1, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "en_GB",		""),
    TYPE_AUSTRIA			("Austria", 			3, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "",		""),
    TYPE_BASQUE				("Basque", 				4, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "",		""),
    TYPE_CATALAN			("Catalan", 			5, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "ca",		""),
    TYPE_DANISH				("Danish", 				8, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "da",		""),
    TYPE_DUTCH				("Dutch", 				9, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "nl",		""),
    TYPE_FINNISH			("Finnish", 			11, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "fi",		""),
    TYPE_FLEMISH			("Flemish", 			9, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "",		""),
    TYPE_FRENCH				("French", 				12, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "fr",		""),
    TYPE_GALICIAN			("Galician", 			14, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "",		""),
    TYPE_GAELIC				("Gaelic", 				13, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE, "",		""),
    TYPE_GERMAN				("German", 				3, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "de",		""),
    TYPE_ICELANDIC			("Icelandic", 			16, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "",		""),
    TYPE_IRISH				("Irish", 				13, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "",		""),
    TYPE_ITALIAN			("Italian", 			17, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "it",		""),
    TYPE_NORWEGIAN			("Norwegian", 			20, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "nb",		""),
    TYPE_PORTUGUESE			("Portuguese", 			22, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,"pt",		""),
    TYPE_SPANISH			("Spanish", 			14, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "es",		""),
    TYPE_SWEDISH			("Swedish", 			28, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE | DHWR.DTYPE_CURSIVE,  "sv",		""),
    TYPE_INDONESIAN			("Indonesian", 			0, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "id",		""),
    TYPE_MALAY				("Malay", 				0, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_ALBANIAN			("Albanian", 			2, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "",		""),
    /**
     * Only Croatian, Czech, Polish, Russian, Turkish and Ukrainian name a database file; every
     * other constant leaves dbFileName empty.
     */
    TYPE_CROATIAN			("Croatian", 			6, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "hr",	"HR.ddf"),
    TYPE_CZECH				("Czech", 				7, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    		   "cs",		"CS.ddf"),
    TYPE_ESTONIAN			("Estonian", 			10, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "et",		""),
    TYPE_HUNGARIAN			("Hungarian", 			15, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "hu",		""),
    TYPE_LATVIAN			("Latvian", 			18, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "lv",		""),
    TYPE_LITHUANIAN			("Lithuanian", 			19, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "lt",		""),
    TYPE_POLISH				("Polish", 				21, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "pl",		"PL.ddf"),
    TYPE_ROMANIAN			("Romanian", 			24, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "ro",		""),
    TYPE_SERBOCROATIAN		("Serbocroatian", 		25, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "",		""),
    TYPE_SLOVAK				("Slovak", 				26, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "sk",		""),
    TYPE_SLOVENIAN			("Slovenian", 			27, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "sl",		""),
    TYPE_TATAR				("Tatar", 				31, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "",		""),
    TYPE_TURKISH			("Turkish", 			29, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "tr",		"TR.ddf"),
    TYPE_OROMO				("Oromo", 				48, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_SOTHO				("Sotho", 				49, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_SWAHILI			("Swahili", 			51, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_SWAZI				("Swazi", 				52, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_XHOSA				("Xhosa", 				53, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_ZULU				("Zulu", 				54, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_FIJIAN				("Fijian",				43, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_MAORI				("Maori", 				44, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_SAMOAN				("Samoan", 				45, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_TAHITIAN			("Tahitian", 			0, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_TONGAN				("Tongan", 				47, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_GREEK				("Greek", 				35, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "el",		""),
    TYPE_BELARUSIAN			("Belarusian", 			33, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "",		""),
    TYPE_BULGARIAN			("Bulgarian", 			34, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "bg",		""),
    TYPE_MACEDONIAN			("Macedonian", 			37, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "",		""),
    TYPE_RUSSIAN			("Russian", 			39, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "ru",		"RU.ddf"),
    TYPE_SERBIAN			("Serbian", 			25, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "sr",		""),
    /**
     * The Cyrillic Serbocroatian and Tatar entries reuse the labels of their earlier counterparts,
     * so toString output is not unique. Only lang (40 versus 25, 42 versus 31) tells each pair
     * apart.
     */
    TYPE_SERBOCROATIAN_CYRILLIC	("Serbocroatian", 	40,  DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,    "",		""),
    TYPE_TATAR_CYRILLIC		("Tatar", 				42, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_UKRAINIAN			("Ukrainian", 			41, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "uk",		"UK.ddf"),
    TYPE_MONGOLIAN			("Mongolian", 			38, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,   "",		""),
    TYPE_KAZAKH				("Kazakh", 				36, DHWR.DTYPE_UPPERCASE | DHWR.DTYPE_LOWERCASE,  "kk",		""),
    /**
     * Hebrew combines UPPERCASE with CONSONANT. Japanese and the three Chinese entries pass
     * DTYPE_NONE, as the symbol and numeric sets do.
     */
    TYPE_HEBREW				("Hebrew",  			123 , DHWR.DTYPE_UPPERCASE |  DHWR.DTYPE_CONSONANT, "he",		""),
    TYPE_JAPANESE			("Japanese",  			112 , DHWR.DTYPE_NONE, "ja",		""),
    TYPE_SIMPLFIED_CHINESE 	("Simplfied Chinese",  	103 , DHWR.DTYPE_NONE, "zh_CN",		""),
    TYPE_HONGKONG_CHINESE	("Hongkong",  			111 , DHWR.DTYPE_NONE , "",		""),
    TYPE_TRADITIONAL_CHINESE("Traditional Chinese",	107 , DHWR.DTYPE_NONE, "zh_TW",		"");

	/**
	 * These fields are public and not final, so any caller can reassign them; the change then
	 * holds for the single shared constant everywhere in the process.
	 */
	public int lang;
    public int type;
    public String code;
    /**
     * Every declared constant passes a non-null string here, with the empty string meaning no
     * database file.
     */
    public String dbFileName;
	
    /**
     * The label is reachable only through toString.
     */
    private String text;

    Language(String text, int lang, int type, String code, String dbFileName) {
        this.text = text;
        this.lang = lang;
        this.type = type;
        this.code = code;
        this.dbFileName = dbFileName;
    }

    public String toString() {
        return text;
    }
    
    /**
     * Returns the constant at declaration position i, e.g. get(0) is TYPE_SYMBOL and get(3) is
     * TYPE_ENGLISH. An i outside 0 to getSize()-1 throws ArrayIndexOutOfBoundsException.
     */
    public static Language get(int i) {
    	return values() [i];
    }
    
    /**
     * Counts positions through values() until the identical constant turns up, so the result
     * equals language.ordinal(); TYPE_KOREAN, for example, gives 2. A null argument matches no
     * constant and yields -1.
     */
    public static int getIndex(Language language){
    	int	pos = 0;
    	
    	for (Language lang: values()){
    		if(lang == language){
    			return pos;
    		}
    		pos ++;
    	}
    		
    	return -1;
    }
    
    /**
     * Returns the number of declared constants, 66, so valid arguments to get run from 0 to 65.
     */
    public static int getSize(){
    	return values() .length;
    }
    
    /**
     * Returns the same value as the public dbFileName field; an empty result means the constant
     * has no database file.
     */
    public String getDBFileName() {
		return dbFileName;
	}
}
