/*
 * Holds account-type strings; Util compares the signin value with each device account's type to
 * find the signed-in account.
 */
package com.privenex.snoteutil.common;

public class Const
{
	public static final String SCLOUD_ACCOUNT_LOCAL = "local";
	public static final String SCLOUD_ACCOUNT_SIGNIN = "com.osp.app.signin";
}
