package com.nv.sdk.dataInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A picture-in-picture track: the clips it holds, in order.
 */
public class PictureToPictureClipInfo implements Serializable {
    private ArrayList<ClipInfo> clipInfos = new ArrayList<>();

    public ArrayList<ClipInfo> getClipInfos() {
        return clipInfos;
    }
}
