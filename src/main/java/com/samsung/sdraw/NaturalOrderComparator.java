/*
 * Orders the toString() forms of two objects so that runs of digits compare by numeric value
 * rather than character by character. compare walks both strings, skipping spaces and zeros, and
 * hands each aligned digit run to compareNumbers; charAtOrNull returns 0 past the end, so both
 * walks stop on that value.
 */
package com.samsung.sdraw;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<Object> {
	/**
	 * The longer digit run wins, and for equal lengths the first differing digit decides: "12"
	 * against "13" records -1 at the second digit and returns it when both runs end.
	 */
	int compareNumbers( String left, String right ) {
	    int i = 0, j = 0;
	    int result = 0;
	
	    for(;;) {
	        char cl = charAtOrNull(left, i ),
	             cr = charAtOrNull(right, j );
	        
		    if (!Character.isDigit( cl ) && !Character.isDigit( cr ))
		        return result;
		    else if ( !Character.isDigit( cl ) )
		        return -1;
		    else if ( !Character.isDigit( cr ) )
		        return +1;
		    else if (cl < cr ) {
		        if (result == 0) 
		            result = -1;
		    } else if (cl > cr ) {
		        if (result == 0)
		            result = +1;
		    } else if (cl == 0 && cr == 0 )
		        return result;
		    
		    i++;
		    j++;
	    }
	}
	
	static char charAtOrNull( String s, int index ) {
	    return ( index >= s.length() )
			? 0 : s.charAt(index);
	}

	@Override
	public int compare(Object og1, Object og2) {
	    String left = og1.toString(), right = og2.toString();
	    int i = 0, j = 0;
	    char cl, cr;
	    int result;

	    for ( ; ; ) {
	        cl = charAtOrNull(left, i);
	        cr = charAtOrNull(right, j);
	        // skip spaces and zeros
	        int spaceLeft = 0, spaceRight = 0;
	        while( Character.isSpaceChar( cl ) || cl == '0' ) {
	            if ( cl == '0' ) {
	            	++spaceLeft;
	            } else {
	                spaceLeft = 0; // Only count the zeros following the last space.
	            }
	            cl = charAtOrNull(left, ++i);
	        }       
	        while( Character.isSpaceChar( cr ) || cr == '0' ) {
	            if ( cr == '0' )
	                ++spaceRight;
	            else
	                spaceRight = 0;
	            cr = charAtOrNull(right, ++j);
	        }
	        // compare digit
	        if ( Character.isDigit( cl ) && Character.isDigit( cr ) ) {
	            if ( ( result = compareNumbers( left.substring(i), right.substring(j) ) ) != 0 )
	            	return result;
	        }
	        // Leading zeros break ties only at the end: "a01" against "a1" matches everywhere
	        // else, then returns 1 - 0, so "a1" sorts first.
	        if ( cl == 0 && cr == 0 ) 
	        	return spaceLeft - spaceRight; // If no other differences,
	        		// then fewer skipped zeros sort first
	        if (cl < cr )
	        	return -1;
	        else if (cl > cr )
	        	return +1;
	        i++;
	        j++;
	    }
	}
}
