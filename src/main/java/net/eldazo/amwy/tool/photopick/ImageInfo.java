package net.eldazo.amwy.tool.photopick;

import java.io.File;
import java.io.Serializable;

public class ImageInfo implements Serializable{

    private static final String prefix = "file://";

    public int width;
    public int height;
    public String path;//photo path
    public long photoId;

    public ImageInfo(String path) {
        if("CameraItem".equals(path)){ //特殊处理
            this.path = path;
        }else{
            this.path = pathAddPreFix(path);
        }
    }

    public static String pathAddPreFix(String path){
        if(!path.startsWith(prefix)){
            path = prefix + path;
        }
        return path;
    }
    public static boolean isLocalFile(String path){
        return path.startsWith(prefix);
    }
    public static File getLocalFile(String pathSrc){
        String pathDesc = pathSrc;
        if(isLocalFile(pathSrc)){
            pathDesc = pathSrc.substring(prefix.length(),pathSrc.length());
        }
        return new File(pathDesc);
    }

    /**
     * Uses the same four fields as hashCode; keep the two in step when adding fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageInfo imageInfo = (ImageInfo) o;

        if (photoId != imageInfo.photoId) return false;
        if (width != imageInfo.width) return false;
        if (height != imageInfo.height) return false;
        return !(path != null ? !path.equals(imageInfo.path) : imageInfo.path != null);

    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (int) (photoId ^ (photoId >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
