/*
 * Category record with an isSelect flag next to its id, name and image fields.
 */
package net.eldazo.amwy.temp;

public class Category {

    public int id;
    public String catName;
    public String imagesUrl;

    public boolean isSelect;
}
