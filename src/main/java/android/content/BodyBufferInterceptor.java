/*
 * An OkHttp interceptor that changes a request only when it has a body and a header matches a
 * fixed value decoded by StringDecoder. It looks that header up under one decoded name, then under
 * a second name if the first is empty. On a match it sets a decoded header, wraps the body in
 * GzipRequestBody and swaps in an in-memory copy. bufferBody calls the wrapped body's writeTo once
 * into an okio Buffer, so the copy knows its exact length and can be written again without calling
 * the wrapped body. Other requests go to chain.proceed unchanged.
 */
package android.content;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;

/**
 * 将request body写到buffer中，确保整个call只调用一次原body的writeTo()
 */
public class BodyBufferInterceptor implements Interceptor {

    /**
     * 将RequestBody写入buffer
     */
    private RequestBody bufferBody(final RequestBody requestBody) throws IOException {
        // The whole body is written here, before the call proceeds, so a large body is held fully
        // in memory.
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                // The buffered byte count is known up front, so the length is always a real size
                // and never -1.
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot() copies the bytes without draining the buffer, so writeTo can run more
                // than once and send the same bytes each time.
                sink.write(buffer.snapshot());
            }
        };
    }

    private RequestBody wrapRequestBody(final RequestBody requestBody) {
        return new GzipRequestBody(requestBody);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String contentEncoding = request.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(contentEncoding)) {
            // The second lookup runs only when the first header is null or empty.
            contentEncoding = request.header(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        boolean hasEncoded = TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), contentEncoding);
        if (request.body() != null && hasEncoded) {
            Request.Builder builder = request.newBuilder()
                    .header(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            String needBufferMethod = request.method();
            RequestBody requestBody = request.body();
            // Order matters: the body is wrapped first and then buffered, so the buffer holds the
            // wrapped output and the reported length matches the bytes sent.
            RequestBody bufferedBody = bufferBody(wrapRequestBody(requestBody));
            request = builder.method(needBufferMethod, bufferedBody).build();
        }
        return chain.proceed(request);
    }
}
