// Stand-in for Retrofit: service interfaces turned by a Proxy into GET requests against the base URL.
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class Retrofit {
    final String baseUrl;
    final OkHttpClient client;
    private final List<Converter.Factory> factories;

    private Retrofit(String baseUrl, OkHttpClient client, List<Converter.Factory> factories) {
        this.baseUrl = baseUrl;
        this.client = client != null ? client : new OkHttpClient();
        this.factories = new ArrayList<>(factories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Object methods such as toString also become requests here, unlike Retrofit,
                // which handles them itself.
                return newCall(method, args != null ? args : new Object[0]);
            }
        });
    }

    // Reads the method's annotations and arguments into a relative URL and headers.
    private ServiceCall<Object> newCall(Method method, Object[] args) {
        GET get = method.getAnnotation(GET.class);
        StringBuilder url = new StringBuilder(get.value());
        List<String[]> headers = new ArrayList<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Query) {
                    addQuery(url, ((Query) a).value(), args[i]);
                } else if (a instanceof QueryMap) {
                    // A null map throws NullPointerException and null values are skipped here,
                    // unlike Retrofit, which throws IllegalArgumentException for both.
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                        addQuery(url, String.valueOf(e.getKey()), e.getValue());
                    }
                } else if (a instanceof Header && args[i] != null) {
                    headers.add(new String[]{((Header) a).value(), String.valueOf(args[i])});
                }
            }
        }
        // The body type is the argument of the declared Call<...>.
        Type bodyType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return new ServiceCall<>(this, url.toString(), headers, converter(bodyType));
    }

    // Null values are left out, as Retrofit does.
    private static void addQuery(StringBuilder url, String name, Object value) {
        if (value == null) {
            return;
        }
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(name)).append('=').append(encode(String.valueOf(value)));
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    @SuppressWarnings("unchecked")
    private Converter<ResponseBody, Object> converter(Type type) {
        for (Converter.Factory factory : factories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type);
            if (converter != null) {
                return (Converter<ResponseBody, Object>) converter;
            }
        }
        // Unlike Retrofit, no built-in converters for ResponseBody or Void come before the added
        // factories.
        throw new IllegalArgumentException("Unable to create converter for " + type);
    }

    public static class Builder {
        private String baseUrl;
        private OkHttpClient client;
        private final List<Converter.Factory> factories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            // A base URL without a trailing slash is accepted here, unlike Retrofit, which throws.
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            factories.add(factory);
            return this;
        }

        public Retrofit build() {
            return new Retrofit(baseUrl, client, factories);
        }
    }
}
