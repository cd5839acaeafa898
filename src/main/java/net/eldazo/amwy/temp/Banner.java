/*
 * Public-field banner record; Serializable so it can travel in Intent extras.
 */
package net.eldazo.amwy.temp;

import java.io.Serializable;

public class Banner implements Serializable {

    public String id;
    public String title;
    public String images;

}
