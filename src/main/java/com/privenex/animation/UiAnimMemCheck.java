package com.privenex.animation;

import com.privenex.common.CoLog;

public class UiAnimMemCheck {

    /**
     * One count shared by all callers; increaseCount raises it and decreaseCount lowers it, so unpaired calls leave it off
     * balance.
     */
    static int count = 0;
    static boolean logOn = false;
    public static void increaseCount(){
        count++;
        if(logOn)
        CoLog.d("anim_bitmap", "increased count is " + count);
    }

    public static void decreaseCount(){
        count--;
        if(logOn)
        CoLog.d("anim_bitmap", "decreased count is " + count);
    }

    public static void increaseCount(String detail){
        count++;
        if(logOn)
        CoLog.d("anim_bitmap", "increased count is " + count + " about " + detail);
    }

    public static void decreaseCount(String detail){
        count--;
        if(logOn)
        CoLog.d("anim_bitmap", "decreased count is " + count + " about " + detail);
    }
}
