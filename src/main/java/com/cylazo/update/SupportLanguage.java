package com.cylazo.update;

/**
 * This code is intended to use define value
 *
 */
public enum SupportLanguage {
    /**
     * Codes 0 to 55 are consecutive. Each block ends with an *_ALL entry (32 and 55).
     */
    TYPE_ENGLISH("ENGLISH", 0),
    TYPE_ENGLISH_UK("ENGLISH_UK", 1),
    TYPE_ALBANIAN("ALBANIAN", 2),
    TYPE_AUSTRIA("AUSTRIA", 3),
    TYPE_BASQUE("BASQUE", 4),
    TYPE_CATALAN("CATALAN", 5),
    TYPE_CROATIAN("CROATIAN", 6),
    TYPE_CZECH("CZECH", 7),
    TYPE_DANISH("DANISH", 8),
    TYPE_DUTCH("DUTCH", 9),
    TYPE_ESTONIAN("ESTONIAN", 10),
    TYPE_FINNISH("FINNISH", 11),
    TYPE_FRENCH("FRENCH", 12),
    TYPE_GAELIC("GAELIC", 13),
    TYPE_GALICIAN("GALICIAN", 14),
    TYPE_HUNGARIAN("HUNGARIAN", 15),
    TYPE_ICELANDIC("ICELANDIC", 16),
    TYPE_ITALIAN("ITALIAN", 17),
    TYPE_LATVIAN("LATVIAN", 18),
    TYPE_LITHUANIAN("LITHUANIAN", 19),
    TYPE_NORWEGIAN("NORWEGIAN", 20),
    TYPE_POLISH("POLISH", 21),
    TYPE_PORTUGUESE("PORTUGUESE", 22),
    TYPE_PORTUGUESEB("PORTUGUESEB", 23),
    TYPE_ROMANIAN("ROMANIAN", 24),
    TYPE_SERBIAN_L("SERBIAN_L", 25),
    TYPE_SLOVAK("SLOVAK", 26),
    TYPE_SLOVENIAN("SLOVENIAN", 27),
    TYPE_SWEDISH("SWEDISH", 28),
    TYPE_TURKISH("TURKISH", 29),
    TYPE_VIETNAMESE("VIETNAMESE", 30),
    TYPE_TATAR_L("TATAR_L", 31),
    TYPE_REGION1_ALL("REGION1_ALL", 32),

    TYPE_BELARUSIAN("BELARUSIAN", 33),
    TYPE_BULGARIAN("BULGARIAN", 34),
    TYPE_GREEK("GREEK", 35),
    TYPE_KAZAKH("KAZAKH", 36),
    TYPE_MACEDONIAN("MACEDONIAN", 37),
    TYPE_MONGOLIAN("MONGOLIAN", 38),
    TYPE_RUSSIAN("RUSSIAN", 39),
    TYPE_SERBIAN_C("SERBIAN_C", 40),
    TYPE_UKRAINIAN("UKRAINIAN", 41),
    TYPE_TATAR_C("TATAR_C", 42),

    TYPE_FIJIAN("FIJIAN", 43),
    TYPE_MAORI("MAORI", 44),
    TYPE_SAMOAN("SAMOAN", 45),
    TYPE_TAITIAN("TAITIAN", 46),
    TYPE_TONGAN("TONGAN", 47),
    TYPE_OROMO("OROMO", 48),
    TYPE_SOTHO_S("SOTHO_S", 49),
    TYPE_SOTHO_N("SOTHO_N", 50),
    TYPE_SWAHILI("SWAHILI", 51),
    TYPE_SWATI("SWATI", 52),
    TYPE_XHOSA("XHOSA", 53),
    TYPE_ZULU("ZULU", 54),
    TYPE_REGION2_ALL("REGION2_ALL", 55),

    /**
     * The codes jump from 55 to 101, so ordinal() and toValue() differ from here on. For example,
     * TYPE_KOREAN has ordinal 56 but value 101.
     */
    TYPE_KOREAN("KOREAN", 101),
    TYPE_HANJA("HANJA", 102), /* 한자 */
    TYPE_SIMP_CHN("SIMP_CHN", 103), /* 중국어 간체 */
    TYPE_SIMP_CHN_COMMON("SIMP_CHN_COMMON", 104),
    TYPE_SIMP_CHN_RARE("SIMP_CHN_RARE", 105),
    TYPE_SIMP_RADICAL("SIMP_RADICAL", 106),
    TYPE_TRAD_CHN("TRAD_CHN", 107), /* 중국어 번체 */
    TYPE_TRAD_CHN_COMMON("TRAD_CHN_COMMON", 108), /* 중국어 번체 자주 쓰는 한자 */
    TYPE_TRAD_CHN_RARE("TRAD_CHN_RARE", 109),
    TYPE_EXTRA_CHN("EXTRA_CHN", 110),
    TYPE_HONGKONG("HONGKONG", 111), /* 중국어 홍콩 */
    TYPE_HIRAGANA("HIRAGANA", 112), /* 일본어 ひらがな */
    TYPE_KATAKANA("KATAKANA", 113), /* 일본어 カタカナ */
    TYPE_KANJI("KANJI", 114), /* 일본어 漢字 */
    TYPE_BPMF("BPMF", 115), /* 대만식 발음 부호 */

    TYPE_ARABIC("ARABIC", 116), /* 아랍어 */
    TYPE_FARSI("FARSI", 117), /* 페르시아어 */
    TYPE_URDU("URDU", 118), /* 우르두어 */
    TYPE_ARABIC_SYM("ARABIC_SYM", 119), /* 아랍/페르시아어 혹은 우르두어 특수기호 Table */
    TYPE_ARABIC_NUM("ARABIC_NUM", 120), /* 아랍/페르시아어 혹은 우르두어 수식 Table */

    TYPE_HINDI("HINDI", 121), /* 힌두어 */

    TYPE_BENGALI("BENGALI", 122), /* 방글라어 */

    TYPE_HEBREW("HEBREW", 123), /* 히브리어 */

    TYPE_THAI("THAI", 124), /*태국어*/
    TYPE_THAI_SIGN("THAI_SIGN", 125), /*태국어 특수기호*/
    TYPE_THAI_DIGIT("THAI_DIGIT", 126), /*태국어 숫자*/

    /////////////////
    ////// Tools
    /////////////////
    /* 필체 인식 */
    TYPE_GESTURE("GESTURE", 127), /* 제스처 */
    /**
     * Codes 127 to 139 cover tools rather than scripts and continue the same numbering.
     */
    TYPE_GESTURE_EDITING("GESTURE_EDITING", 128), /* 제스처 - 에디팅 */
    TYPE_USER_SHAPE("USER_SHAPE", 129), /* 유저 쉐입 팁(숫자-경로 정보가 tip 순서별으로 들어감) */
    TYPE_FLICK("FLICK", 130), /* 플릭커: 선택 알파벳에 업/다운, 좌/우 조합단어 추가 */
    TYPE_NUMERIC("NUMERIC", 131), /* 수학 기호-수식 계산용 */
    TYPE_PUNC("PUNC", 132), /* 문장 부호-스플 아니고 문장 부호. */
    TYPE_SYMBOL("SYMBOL", 133), /* 기호 - conjoin punc and symbol */
    TYPE_EQUALITY("EQUALITY", 134),
    TYPE_EMOTICON("EMOTICON", 135), /* 이모티콘 추가 */
    TYPE_USER_SET("USER_SET", 136), /* user stored dictionary */

    TYPE_CALCULATOR ("CALCULATOR", 137),

    TYPE_DIALDIGIT("DIALDIGIT", 138),
    TYPE_DIALDIGIT_PW("DIALDIGIT_PW", 139),
    /**
     * Nothing enforces unique codes, so a new constant needs an unused value.
     */
    ;

    String text;
    int lang;
    SupportLanguage(String text, int lang) {
        this.text = text;
        this.lang = lang;
    }

    /**
     * The text is always the constant name without the TYPE_ prefix. For example, TYPE_ENGLISH_UK
     * gives "ENGLISH_UK", so valueOf("TYPE_" + toString()) finds the same constant.
     */
    public String toString() {
        return text;
    }

    /**
     * Returns the assigned code, not the position in values().
     */
    public int toValue() {
        return lang;
    }
}
