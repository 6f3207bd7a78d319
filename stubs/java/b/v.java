// Stand-in: OkHttp's OkHttpClient (and its Builder and Call) under a short name (as in the shrunk host
// SDK), handing on to okhttp3.
package b;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * {@code v} = okhttp3.OkHttpClient. The host code configures the client through {@link #q()} and keeps
 * using this same instance without building, so every builder call here writes straight back into its
 * {@code v} (the wrapped OkHttpClient is rebuilt with the new setting).
 */
public final class v {
    private volatile OkHttpClient client = new OkHttpClient();

    /** newBuilder(); its setters take effect on this client at once. */
    public b q() {
        return new b(this);
    }

    /** newCall(request). */
    public Call r(y request) {
        return new Call(client.newCall(request.request));
    }

    /** {@code v.b} = okhttp3.OkHttpClient.Builder, bound to its {@code v}. */
    public static final class b {
        private final v owner;

        b(v owner) {
            this.owner = owner;
        }

        /** connectTimeout. */
        public b c(long timeout, TimeUnit unit) {
            synchronized (owner) {
                owner.client = owner.client.newBuilder().connectTimeout(timeout, unit).build();
            }
            return this;
        }

        /** readTimeout. */
        public b e(long timeout, TimeUnit unit) {
            synchronized (owner) {
                owner.client = owner.client.newBuilder().readTimeout(timeout, unit).build();
            }
            return this;
        }

        /** writeTimeout. */
        public b f(long timeout, TimeUnit unit) {
            synchronized (owner) {
                owner.client = owner.client.newBuilder().writeTimeout(timeout, unit).build();
            }
            return this;
        }

        /** proxy. */
        public b d(Proxy proxy) {
            synchronized (owner) {
                owner.client = owner.client.newBuilder().proxy(proxy).build();
            }
            return this;
        }
    }

    /** okhttp3.Call, whose execute() gives the short-named response {@link a0}. */
    public static final class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public a0 execute() throws IOException {
            return new a0(call.execute());
        }
    }
}
