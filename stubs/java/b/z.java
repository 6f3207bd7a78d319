// Stand-in: OkHttp's RequestBody under a short name (as in the shrunk host SDK), handing on to okhttp3.
package b;

import okhttp3.RequestBody;

/** {@code z} = okhttp3.RequestBody. */
public final class z {
    final RequestBody body;

    private z(RequestBody body) {
        this.body = body;
    }

    /** RequestBody.create(mediaType, content); a null media type means none. */
    public static z d(u contentType, byte[] content) {
        return new z(RequestBody.create(content, contentType == null ? null : contentType.mediaType));
    }
}
