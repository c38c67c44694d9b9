package com.kercer.kercore;

public final class R {
	public static final class string {
		public static final int ker__authority;

		static {	
			ker__authority = 2131296828;
		}
	}
}
