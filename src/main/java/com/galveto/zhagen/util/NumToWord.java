/*
 * Maps a numeric string from 0 to 10 to its single Chinese numeral character.
 */
package com.galveto.zhagen.util;

public class NumToWord {

	public static String intToString(String level){
		String leve = null;
		// parseInt throws NumberFormatException on non-numeric input; values outside 0–10 match no
		// case and return null, e.g. "11" gives null.
		switch(Integer.parseInt(level)){
    	case 0:
    		leve = "零";
    		break;
        case 1:   
        	leve = "一";
            break;
        case 2:   
        	leve = "二";
            break;
        case 3:   
        	leve = "三";
            break;
        case 4:   
        	leve = "四";
            break;
        case 5:   
        	leve = "五";
            break;
        case 6:   
        	leve = "六";
            break;
        case 7:   
        	leve = "七";
            break;
        case 8:   
        	leve = "八";
            break;
        case 9:   
        	leve = "九";
            break;
        case 10:   
        	leve = "十";
            break;
        }
		return leve;
	}
}
