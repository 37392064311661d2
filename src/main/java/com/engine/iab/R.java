package com.engine.iab;

/** Automatically generated file. DO NOT MODIFY
 * 
 */
public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f02001d;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f060001;

        public static final int AppTheme = 0x7f060002;
	}
}
