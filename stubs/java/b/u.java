// Stand-in: OkHttp's MediaType under a short name (as in the shrunk host SDK), handing on to okhttp3.
package b;

import okhttp3.MediaType;

/** {@code u} = okhttp3.MediaType. */
public final class u {
    final MediaType mediaType;

    private u(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** MediaType.parse: null when the string is not a valid media type. */
    public static u c(String value) {
        MediaType parsed = MediaType.parse(value);
        return parsed == null ? null : new u(parsed);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
