/*
 * Adds JSON on top of the default codec: when the base codec returns null, a value is encoded with
 * Gson to a JSON string, and decoded from the source's string form. A null source or a null Gson
 * instance gives null.
 */
package unnamed;

import com.google.gson.Gson;
import com.qihoo.messenger.internal.DefaultMessengerCodec;

public final class GsonCodec extends DefaultMessengerCodec {
	private final Gson gson;

	public GsonCodec(Gson gson) {
		this.gson = gson;
	}

	@Override
	public final Object encode(Object src) {
		Object dst = super.encode(src);
		if (null != dst) {
			return dst;
		}

		if (null != src && null != gson) {
			return gson.toJson(src);
		}
		return null;
	}

	@Override
	public final <T> T decode(Object src, Class<T> dstClazz) {
		T dst = super.decode(src, dstClazz);
		if (null != dst) {
			return dst;
		}
		if (null != src && null != gson) {
			return gson.fromJson(String.valueOf(src), dstClazz);
		}
		return null;
	}
}
