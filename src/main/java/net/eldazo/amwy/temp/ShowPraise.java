/*
 * Plain record holding only a nickname and an avatar.
 */
package net.eldazo.amwy.temp;

public class ShowPraise {

    public String nickName;
    public String avatar;
}
