// Stand-in: OkHttp's Request (and Request.Builder) under a short name (as in the shrunk host SDK),
// handing on to okhttp3.
package b;

import okhttp3.Request;

/** {@code y} = okhttp3.Request. */
public final class y {
    final Request request;

    y(Request request) {
        this.request = request;
    }

    /** {@code y.b} = okhttp3.Request.Builder. */
    public static final class b {
        private final Request.Builder builder = new Request.Builder();

        /** url(String). */
        public b m(String url) {
            builder.url(url);
            return this;
        }

        /** post(body). */
        public b k(z body) {
            builder.post(body.body);
            return this;
        }

        /** build(). */
        public y f() {
            return new y(builder.build());
        }
    }
}
