package com.kercer.kernet;

public final class R
{
	public static final class string
	{
		public static final int ker__authority = 2131296828;

	}

}
