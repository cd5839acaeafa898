/*
 * Pads numbers below ten with a leading zero: 7 gives "07" and 12 gives "12".
 */
package net.eldazo.amwy.tool.util;

public class AmwyStringUtil {

    public static String AddZero(int i){
        if(i<10){
          return "0"+i;
        }else{
            return ""+i;
        }
    }
}
