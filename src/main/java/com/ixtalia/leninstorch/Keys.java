/*
 * Holds the app identifiers and the Twitter consumer key and secret that the sharing code passes
 * to its clients.
 */
package com.ixtalia.leninstorch;

public class Keys
{
	public static String ADMOB = "YOUR_ADMOB_ID";
	public static String FB = "YOUR_FACEBOOK_APP_ID";
	public static String VK = "YOUR_VK_APP_ID";
	
	public static String TW_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static String TW_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
}
