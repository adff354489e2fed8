/*
 * Maps integer feature types to the fragment, page title and description for each audio tool. Each
 * lookup is a switch with a default branch, so any int, including TYPE_RESERVED or an out-of-range
 * value, gets a result rather than null. getFlags ignores its argument and returns 0 for every
 * type.
 */
package com.zenvivik.audioext.ui.helper;

import com.zenvivik.audioext.ui.fragment.funs.BaseFunsFragment;
import com.zenvivik.audioext.ui.fragment.funs.FunsCutFragment;
import com.zenvivik.audioext.ui.fragment.funs.FunsDrawFragment;
import com.zenvivik.audioext.ui.fragment.funs.FunsFadeFragment;
import com.zenvivik.audioext.ui.fragment.funs.FunsMergeFragment;
import com.zenvivik.audioext.ui.fragment.funs.FunsMixFragment;
import com.zenvivik.audioext.ui.fragment.funs.FunsSpeedFragment;
import com.zenvivik.audioext.ui.fragment.funs.FunsVoiceFragment;

public final class FunsHelper {

    /**
     * Values 1 to 8 select the named branches below; 0, negative numbers and anything above 8
     * reach the default branches.
     */
    public static final int TYPE_CUT = 1;
    public static final int TYPE_MERGE = 2;
    public static final int TYPE_MIX = 3;
    public static final int TYPE_FADE = 4;
    public static final int TYPE_SPEED = 5;
    public static final int TYPE_EXTRACT = 6;
    public static final int TYPE_VOLUME = 7;
    public static final int TYPE_RESERVED = 8;


    /**
     * TYPE_EXTRACT and every unmatched type, such as TYPE_RESERVED (8) or 0, both get a
     * FunsDrawFragment.
     */
    public static BaseFunsFragment createFragment(int type) {
        BaseFunsFragment fragment;
        switch (type) {
            case TYPE_CUT:
                fragment = new FunsCutFragment();
                break;
            case TYPE_MERGE:
                fragment = new FunsMergeFragment();
                break;
            case TYPE_MIX:
                fragment = new FunsMixFragment();
                break;
            case TYPE_FADE:
                fragment = new FunsFadeFragment();
                break;
            case TYPE_SPEED:
                fragment = new FunsSpeedFragment();
                break;
            case TYPE_EXTRACT:
               fragment=new FunsDrawFragment();
                break;
            case TYPE_VOLUME:
                fragment=new FunsVoiceFragment();
                break;
            default:
                fragment=new FunsDrawFragment();
                break;
        }
        return fragment;
    }

    /**
     * Unmatched types fall back to the cut title. TYPE_RESERVED therefore shows the same title as
     * TYPE_CUT, while createFragment gives it a FunsDrawFragment.
     */
    public static String getTitle(int type) {
        String pageTitle = "";
        switch (type) {
            case TYPE_CUT:
                pageTitle = "剪切";
                break;
            case TYPE_MERGE:
                pageTitle = "拼接";
                break;
            case TYPE_MIX:
                pageTitle = "混音";
                break;
            case TYPE_FADE:
                pageTitle = "淡入淡出";
                break;
            case TYPE_SPEED:
                pageTitle = "变速";
                break;
            case TYPE_EXTRACT:
                pageTitle = "视频提取音乐";
                break;
            case TYPE_VOLUME:
                pageTitle = "音量";
                break;
            default:
                pageTitle = "剪切";
                break;
        }
        return pageTitle;
    }

    /**
     * TYPE_VOLUME has no case here, so it and any other unmatched type get the default text, the
     * same word as the cut title.
     */
    public static String getDescription(int type){
        String desc;
        switch (type){
            case TYPE_CUT:
                desc="变速,音量,多余的音乐一键剪辑";
                break;
            case TYPE_MERGE:
                desc="多音乐拼接,制作你的专属长音乐";
                break;
            case TYPE_MIX:
                desc="混音";
                break;
            case TYPE_FADE:
                desc="淡入淡出";
                break;
            case TYPE_SPEED:
                desc="变速";
                break;
            case TYPE_EXTRACT:
                desc="将视频中的音乐一键提取出来";
                break;
            default:
                desc="剪切";
                break;
        }
        return desc;
    }

    public static int getFlags(int type) {
        return 0;
    }
}
