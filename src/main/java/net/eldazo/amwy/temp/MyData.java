/*
 * Plain record; the three counts are held as Strings, not numbers.
 */
package net.eldazo.amwy.temp;

public class MyData {

    public String avatar;
    public String goodsNum;
    public String videoNum;
    public String speechNum;
    public String nickName;

}
