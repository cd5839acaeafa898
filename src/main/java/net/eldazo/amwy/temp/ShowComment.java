/*
 * Plain comment record; commentAddtime is a long, every other field a String.
 */
package net.eldazo.amwy.temp;

public class ShowComment {

    public String id;
    public String nickName;
    public String avatar;
    public String commentContents;
    public long commentAddtime;
}
