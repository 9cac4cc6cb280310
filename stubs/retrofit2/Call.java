// Stand-in for Retrofit's Call: one request that a service method returns.
package retrofit2;

import java.io.IOException;

public interface Call<T> {
    Response<T> execute() throws IOException;
}
