/*
 * Shared constants: a 256-byte buffer size, a log tag, and three bracketed marker strings for
 * joining, acceptance and leaving.
 */
package com.obdera.times.cat1.all;

public class Constants {
	
		public static final int BYTE_BUFFER_SIZE = 256;
		public static final String LOGTAG = "Candroid";
		public static final String JOINREQUEST = "<JOIN>";
		public static final String JOINACCEPTED = "<JOINACCEPTED>";
		public static final String LEAVESOCKET = "<LEAVEGOUP>";
}
