package com.privenex.animation;

import com.privenex.common.CoLog;

public class UiAnimMemCheck {

    /**
     * One count shared by all callers; c raises it and d lowers it, so unpaired calls leave it off
     * balance.
     */
    static int count = 0;
    static boolean logOn = false;
    public static void c(){
        count++;
        if(logOn)
        CoLog.d("anim_bitmap", "increased count is " + count);
    }

    public static void d(){
        count--;
        if(logOn)
        CoLog.d("anim_bitmap", "decreased count is " + count);
    }

    public static void c(String detail){
        count++;
        if(logOn)
        CoLog.d("anim_bitmap", "increased count is " + count + " about " + detail);
    }

    public static void d(String detail){
        count--;
        if(logOn)
        CoLog.d("anim_bitmap", "decreased count is " + count + " about " + detail);
    }

    public static void increaseCount(String detail){ c(detail); }

    public static void decreaseCount(String detail){ d(detail); }
}
