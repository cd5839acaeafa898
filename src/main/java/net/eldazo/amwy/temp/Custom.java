/*
 * Plain public-field record; every id, including catID and userID, is a String, and addtime is the
 * only numeric field.
 */
package net.eldazo.amwy.temp;

public class Custom {

    public String id;
    public String name;
    public String mobile;
    public String people;
    public String state;
    public String start;
    public String estimate;
    public String catID;
    public String catName;
    public String remark;
    public String userID;
    public long addtime;
    public String address;
}
