/*
 * Holds process-wide switches as public static, non-final booleans, so any class can read or
 * change them at run time. ConnectNetTask reads __DEBUG_2_9_2__ and __DEBUG_3_2_0__ to decide
 * whether to write its Log lines, so while both are false those messages stay silent.
 */
package com.evvalio.constants;

public class Config {
	public static boolean debug_flag = false;
	public static boolean MAKE_MONKEY_SWITCH_DEFAULT = true;
	public static boolean __DEBUG_CATCH__ = false;
	public static boolean __DEBUG_2_9_1__ = false;
	public static boolean __DEBUG_2_9_2__ = false;
	public static boolean __DEBUG_2_9_3__ = false;
	public static boolean __DEBUG_2_9_5__ = false;
	public static boolean __DEBUG_2_9_6__ = false;
	public static boolean __DEBUG_2_9_7__ = false;
	public static boolean __DEBUG_2_9_8__ = false;
	public static boolean __DEBUG_2_9_9__ = false;
	public static boolean __DEBUG_3_2_0__ = false;
	public static boolean __DEBUG_3_3_0__ = false;
	public static boolean __DEBUG_3_3_1__ = false;
	public static boolean __DEBUG_3_3_2__ = false;
	public static boolean __DEBUG_3_4_0__ = false;
	/**
	 * Only this flag, __DEBUG_3_5_7__, __DEBUG_3_5_8__ and MAKE_MONKEY_SWITCH_DEFAULT start out
	 * true.
	 */
	public static boolean __DEBUG_3_5_0__ = true;
	public static boolean __DEBUG_3_5_1__ = false;
	public static boolean __DEBUG_3_5_2__ = false;
	public static boolean __DEBUG_3_5_5__ = false;
	public static boolean __DEBUG_3_5_7__ = true;
	public static boolean __DEBUG_3_5_8__ = true;
	
}
