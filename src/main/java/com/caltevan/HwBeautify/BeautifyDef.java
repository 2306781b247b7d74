/*
 * Integer codes passed between the Java layer and the native beautify engine: style ids, writing
 * and layout direction flags, indices and ranges for the style parameters, line fill styles, slant
 * directions and the beautify flag for text. BeautifyManager passes CB_TTH_BEAUTIFY_FLAG_HTH to
 * cbBeautifyText; the other codes are plain values with no logic attached.
 */
package com.caltevan.HwBeautify;

public class BeautifyDef {
	
	/*
	 * *************************************************************************
	 * beautify style id
	 * *************************************************************************
	 */
	public static final int CB_STYLE_ID_RUNNING_HAND_S = 1; // 行楷1
	/**
	 * Style ids run consecutively from 1 to 24 with no zero value; a new style must not reuse one
	 * of them.
	 */
	public static final int CB_STYLE_ID_RUNNING_HAND_T = 2; // 行书
	public static final int CB_STYLE_ID_WANG = 3; // 王体
	public static final int CB_STYLE_ID_SU = 4; // 苏体
	public static final int CB_STYLE_ID_HUANG = 5; // 黄体
	public static final int CB_STYLE_ID_HUI = 6; // 徽体
	public static final int CB_STYLE_ID_ZUI = 7; // 醉体
	public static final int CB_STYLE_ID_DAO = 8; // 刀体
	public static final int CB_STYLE_ID_LIANG = 9; // 梁体
	public static final int CB_STYLE_ID_CURSIVE = 10; // 连体草书
	public static final int CB_STYLE_ID_CURSIVE_LM = 11; // 连体草书留白 
	public static final int CB_STYLE_ID_HUAI = 12; // 淮体
	public static final int CB_STYLE_ID_LIU = 13; // 柳体
	public static final int CB_STYLE_ID_KNA = 14; // 楷D
	public static final int CB_STYLE_ID_KNA_LM = 15; //楷D留白
	/**
	 * Has no descriptive label; it keeps its place in the consecutive id sequence.
	 */
	public static final int CB_STYLE_ID_BA = 16;
	public static final int CB_STYLE_ID_KOREAN1 = 17; // 韩文
	public static final int CB_STYLE_ID_KOREAN2 = 18; 
	public static final int CB_STYLE_ID_KOREAN3 = 19; 
	public static final int CB_STYLE_ID_KOREAN4 = 20; 
	public static final int CB_STYLE_ID_KOREAN5 = 21; 
	public static final int CB_STYLE_ID_HAND_PRINTED = 22; //手写体
	public static final int CB_STYLE_ID_ITALIC = 23; //方形正体
	public static final int CB_STYLE_ID_ROUND = 24; //圆形正体

	/**
	 * Comes right after the last handwriting style id, so ids 1 to 25 stay unique.
	 */
	public static final int CB_STYLE_ID_TTH_DEFAULT = 25; 
	/*
	 * *************************************************************************
	 * 页面书写方向
	 * *************************************************************************
	 */
	public static final int CB_WRITE_DIR_LEFT_TO_RIGHT = 0x00; // 书写方向:从左至右
	/**
	 * Writing direction is a 0/1 flag.
	 */
	public static final int CB_WRITE_DIR_RIGHT_TO_LEFT = 0x01; // 反向印刷

	/*
	 * *************************************************************************
	 * 页面布局方式
	 * *************************************************************************
	 */
	public static final int CB_LAYOUT_DIR_HORIZONTAL = 0x00; // 横向
	/**
	 * Layout direction is also a 0/1 flag, separate from the writing direction.
	 */
	public static final int CB_LAYOUT_DIR_VERTICAL = 0x01; // 纵向

	/*
	 * *************************************************************************
	 * 页面参数和文字风格参数
	 * *************************************************************************
	 */
	public static final int CB_STYLE_PARAM_INDEX_CS = 0; // 参数索引:磁场
	/**
	 * Parameter indices run from 0 to 7 with no gaps, so one parameter array can hold each value
	 * at its index.
	 */
	public static final int CB_STYLE_PARAM_INDEX_BM = 1; // 参数索引:笔锋
	public static final int CB_STYLE_PARAM_INDEX_QB = 2; // 参数索引:潜笔
	public static final int CB_STYLE_PARAM_INDEX_LM = 3; // 参数索引:留白
	public static final int CB_STYLE_PARAM_INDEX_KD = 4; // 参数索引:扩大
	public static final int CB_STYLE_PARAM_INDEX_YY = 5; // 参数索引:字距
	/**
	 * FB has min and max constants below; STR has no range constants here.
	 */
	public static final int CB_STYLE_PARAM_INDEX_FB = 6;
	public static final int CB_STYLE_PARAM_INDEX_STR = 7;
	/**
	 * Equals one past the last index, so it serves as the parameter count. Each of the range pairs
	 * below has a minimum of 0, and the maximums differ per parameter (CS 12, BM 16, QB 20, LM and
	 * KD 40, YY and FB 100), so values must be clamped per index.
	 */
	public static final int CB_STYLE_PARAM_INDEX_MAX = 8; // 参数个数
	
//*********************************************参数范围值*********************************************************************//
    //磁场参数最大值
	public static final int CB_STYLE_PARAM_CS_MAX = 12;
    //磁场参数最小值
	public static final int CB_STYLE_PARAM_CS_MIN = 0;
    //笔锋参数最大值
	public static final int CB_STYLE_PARAM_BM_MAX = 16;
    //笔锋参数最小值
	public static final int CB_STYLE_PARAM_BM_MIN = 0;
    //潜笔参数最大值
	public static final int CB_STYLE_PARAM_QB_MAX = 20;
    //潜笔参数最小值
	public static final int CB_STYLE_PARAM_QB_MIN = 0;
    //留白参数最大值
	public static final int CB_STYLE_PARAM_LM_MAX = 40;
    //留白参数最小值
	public static final int CB_STYLE_PARAM_LM_MIN = 0;
    //扩大参数最大值
	public static final int CB_STYLE_PARAM_KD_MAX = 40;
    //扩大参数最小值
	public static final int CB_STYLE_PARAM_KD_MIN = 0;
	//字距参数最大值
	public static final int CB_STYLE_PARAM_YY_MAX = 100;
	//字距参数最小值
	public static final int CB_STYLE_PARAM_YY_MIN = 0;
	//字号参数最大值
	public static final int CB_STYLE_PARAM_FB_MAX = 100;
	//字号参数最小值
	public static final int CB_STYLE_PARAM_FB_MIN = 0;
	
	/**
	 * Line fill styles are numbered 0 to 3.
	 */
	public static final int LINE_STYLE_NORMAL = 0;//正常
	public static final int LINE_STYLE_LINEARGRADIENT = 1;//渐变
	public static final int LINE_STYLE_EMBOSS = 2;//浮雕
	public static final int LINE_STYLE_BLUR = 3;//模糊
	/**
	 * The styles are listed in value order, so LINEFILLSTYLES[k] equals k and an index into the
	 * array is also the style code.
	 */
	public static final int [] LINEFILLSTYLES = new int[] {LINE_STYLE_NORMAL,LINE_STYLE_LINEARGRADIENT
			,LINE_STYLE_EMBOSS,LINE_STYLE_BLUR};
	
	//倾斜效果
	public static final int CB_SLANT_DIR_NONE = 0;     //倾斜效果：无
	/**
	 * Slant directions are 0 for none, 1 for right and 2 for left.
	 */
	public static final int CB_SLANT_DIR_RIGHT = 1;    //倾斜效果：右倾
	public static final int CB_SLANT_DIR_LEFT = 2;     //倾斜效果：左倾
	
	/**
	 * Like LINEFILLSTYLES, the entries are in value order, so SLANTS[k] equals k.
	 */
	public static final int SLANTS [] = new int[] {CB_SLANT_DIR_NONE,CB_SLANT_DIR_RIGHT,
			CB_SLANT_DIR_LEFT};
	
	//tth加美标识
	public static final int CB_TTH_BEAUTIFY_FLAG_HWR = 0; //手写或印刷
	/**
	 * The beautify flag is 0 or 1.
	 */
	public static final int CB_TTH_BEAUTIFY_FLAG_HTH = 1; //手写体
	
}
