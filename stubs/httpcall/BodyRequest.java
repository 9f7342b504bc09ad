package httpcall;

import com.google.gson.Gson;

import httpbody.JsonContent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for Kalle's BodyRequest: a JSON POST performed on its own thread; Gson reads a 200
 * reply into the callback's success type.
 */
public final class BodyRequest {
    private BodyRequest() {
    }

    public static class Builder {
        private final String url;
        private JsonContent body;

        public Builder(String url) {
            this.url = url;
        }

        public Builder body(JsonContent body) {
            this.body = body;
            return this;
        }

        /** Kalle cancels by tag; nothing cancels here. */
        public Builder tag(Object tag) {
            return this;
        }

        public <S, F> void perform(Callback<S, F> callback) {
            new Thread(() -> {
                CallResult<S, F> result;
                try {
                    result = new CallResult<>(true, post(callback));
                } catch (IOException | RuntimeException e) {
                    result = new CallResult<>(false, null);
                }
                CallResult<S, F> reply = result;
                callback.deliver(() -> callback.onResponse(reply));
            }).start();
        }

        private <S> S post(Callback<S, ?> callback) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.json.getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() != 200) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    return new Gson().fromJson(reader, callback.getSucceed());
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
