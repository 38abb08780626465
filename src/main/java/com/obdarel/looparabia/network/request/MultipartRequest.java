/*
 * Volley reads the headers, content type and body from this request before sending it, and
 * afterwards turns the reply into text and hands it to the listener. The content type and the body
 * both use the one boundary field, so they always agree. The whole body is built in memory: the
 * part header, then the file's bytes, then the closing boundary.
 */
package com.obdarel.looparabia.network.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * POSTs one file as multipart/form-data and delivers the reply body as text. The file is sent as
 * a single part named partName, with fileName as its filename. The map given to the constructor
 * is sent as request headers.
 */
public class MultipartRequest extends Request<String> {
    private static final String TAG = MultipartRequest.class.getSimpleName();
    private static final String LINE_END = "\r\n";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Map<String, String> headers;
    private final File file;
    private final String fileName;
    private final String partName;
    private final Response.Listener<String> listener;
    /**
     * Each request gets a new boundary, with the UUID's dashes removed. The random part makes it
     * unlikely that the file's bytes contain the boundary text.
     */
    private final String boundary = "----LoopArabiaBoundary" + UUID.randomUUID().toString().replace("-", "");

    public MultipartRequest(String url, Map<String, String> headers, File file, String fileName, String partName,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.file = file;
        this.fileName = fileName;
        this.partName = partName;
        this.listener = listener;
        // An upload's reply must never come from Volley's cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map becomes an empty one, so Volley always gets a map and sends no extra headers.
        return headers != null ? headers : new HashMap<String, String>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * Read on Volley's network thread. A file that cannot be read fails the request, and the
     * error listener then receives the failure.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The type is guessed from the file name's extension, so "photo.jpg" gives
            // "image/jpeg". A name with an unknown extension falls back to
            // application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(fileName);
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            // The blank line made by the second LINE_END separates the part's headers from the
            // file bytes that follow.
            String partHeader = "--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + fileName + "\"" + LINE_END
                    + "Content-Type: " + contentType + LINE_END
                    + LINE_END;
            body.write(partHeader.getBytes(UTF_8));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            } finally {
                // Closing in finally releases the file even when a read fails partway through.
                in.close();
            }
            // The CRLF ends the file part, and the boundary with "--" on both ends marks the end
            // of the body.
            body.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(UTF_8));
            Log.d(TAG, "Multipart body of " + body.size() + " bytes for " + fileName);
            return body.toByteArray();
        } catch (IOException e) {
            // The IOException is rethrown unchecked because getBody may only throw
            // AuthFailureError.
            throw new IllegalStateException("Cannot read the file to upload: " + file, e);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the reply's Content-Type header; Volley uses ISO-8859-1 when
            // the header names none.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // A charset name this platform does not support falls back to UTF-8.
            text = new String(response.data, UTF_8);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With no listener, a successful reply is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
