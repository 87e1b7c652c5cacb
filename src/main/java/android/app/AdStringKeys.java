/*
 * Holds five string constants and one shared instance, all produced once at class load through the
 * shared string decoder.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class AdStringKeys {

	public static final String firstKey = StringDecoder2.decode(new byte[0], new byte[0]);

	public static final String secondKey;

	public static final String thirdKey;

	public static final String fourthKey;

	public static final String fifthKey;

	public static final AdStringKeys instance;

	static {
		// The static block runs after firstKey's initializer, and instance is created only after
		// every key is set.
		byte[] bytes = new byte[0];
		StringFogImpl fog = StringDecoder2.impl;
		secondKey = fog.decrypt(bytes, new byte[0]);
		thirdKey = fog.decrypt(new byte[0], new byte[0]);
		fourthKey = fog.decrypt(new byte[0], new byte[0]);
		fifthKey = fog.decrypt(new byte[0], new byte[0]);
		instance = new AdStringKeys();
	}
}
