/*
 * Plain city record holding a numeric id and a name.
 */
package net.eldazo.amwy.temp;

public class City {

    public int id;
    public String cityName;


}
