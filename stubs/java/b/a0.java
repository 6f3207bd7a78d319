// Stand-in: OkHttp's Response under a short name (as in the shrunk host SDK), handing on to okhttp3.
package b;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** {@code a0} = okhttp3.Response. */
public final class a0 implements Closeable {
    final Response response;

    a0(Response response) {
        this.response = response;
    }

    /** code(). */
    public int m() {
        return response.code();
    }

    /** isSuccessful() (status 200..299). */
    public boolean s() {
        return response.isSuccessful();
    }

    /** body(); the caller reads it with string(), which also closes it. */
    public ResponseBody k() {
        return response.body();
    }

    @Override
    public void close() {
        response.close();
    }
}
