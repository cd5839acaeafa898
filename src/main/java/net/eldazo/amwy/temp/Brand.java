/*
 * Plain brand record with numeric id, name and logo fields.
 */
package net.eldazo.amwy.temp;

public class Brand {

    public int id;
    public String brandName;
    public String brandLogo;


}
