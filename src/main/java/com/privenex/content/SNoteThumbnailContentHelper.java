/*
 * Builds the selection that finds a thumbnail row either by SNB file path or by row ID, wrapping
 * the value in double quotes.
 */
package com.privenex.content;

/**
 * <pre>
 * SNoteThumbnailContentHelper 클래스
 * </pre>
 */
public class SNoteThumbnailContentHelper {

	public static final int GET = 1;
	public static final int GET_FROM_ID = 2;
	
    /**
     *  @note Database 검색시 검색 조건문을 생성하여 준다.
     *  @param a_nQueryType Query Type
     *  @param args Query 구성시 필요한 인자들
     *  @return Query 구성값을 리턴한다.
     */	
	public static String buildQuery(int a_nQueryType,String... args)
	{
		// Unknown query types return an empty string; both known types read args[0], so calling
		// them with no argument throws ArrayIndexOutOfBoundsException.
		String strQuery = "";
		switch( a_nQueryType ){
		case GET:
			strQuery = SNoteContentSpec.Thumbnail.FIELD_PATH + " = \"" + escapeQuoted(args[0]) + "\"";
			break;
		case GET_FROM_ID:
			strQuery = SNoteContentSpec.Thumbnail.FIELD_PKEY + " = \"" + escapeQuoted(args[0]) + "\"";
			break;
		default:
			break;				
		
		}
		
		return strQuery;
	}	

	/**
	 *  @note 큰따옴표로 감싼 조건값 안의 큰따옴표를 이스케이프한다.
	 */
	static String escapeQuoted(String value)
	{
		// Doubling turns a"b into a""b, so the quote stays inside the quoted value; a null value
		// is returned as null and concatenates as the text null.
		return value == null ? null : value.replace("\"", "\"\"");
	}
}
