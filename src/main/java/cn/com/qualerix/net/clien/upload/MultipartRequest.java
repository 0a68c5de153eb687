/*
 * Sends form fields and files to a server as one multipart/form-data body built in memory, and
 * passes the response body, decoded as text, to the listener. getBody writes the getParams()
 * fields as text parts, then each file of the attached MultipartRequestParams as a binary part,
 * then the closing boundary. getBodyContentType names the same boundary. Files are only sent if
 * setMultipartRequestParams was called before Volley asks for the body.
 */
package cn.com.qualerix.net.clien.upload;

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
import java.util.Map;

/**
 * A Volley request that posts the form fields of getParams() and the files of its
 * MultipartRequestParams as multipart/form-data, and answers the body text.
 */
public class MultipartRequest extends Request<String> {
	/**
	 * Each part opens with "--" and this value, and the body closes with it plus "--"; it has to
	 * match the boundary named in getBodyContentType.
	 */
	private static final String BOUNDARY = "----VolleyMultipartBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";
	private final Response.Listener<String> mListener;
	private MultipartRequestParams mParams;

	public MultipartRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public void setMultipartRequestParams(MultipartRequestParams params) {
		mParams = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Volley's default getParams() returns null, hence the check.
			Map<String, String> params = getParams();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					write(bos, "--" + BOUNDARY + LINE_END);
					write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
					write(bos, "Content-Type: text/plain; charset=" + getParamsEncoding() + LINE_END + LINE_END);
					write(bos, entry.getValue() + LINE_END);
				}
			}
			if (mParams != null) {
				for (Map.Entry<String, File> entry : mParams.getFileParams().entrySet()) {
					File file = entry.getValue();
					write(bos, "--" + BOUNDARY + LINE_END);
					write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ file.getName() + "\"" + LINE_END);
					write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
					// The file is copied whole into memory; a missing or unreadable file throws an
					// IOException that stops the build.
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					write(bos, LINE_END);
				}
			}
			write(bos, "--" + BOUNDARY + "--" + LINE_END);
		} catch (IOException e) {
			// getBody may only throw AuthFailureError, so IOExceptions are wrapped in it.
			throw new AuthFailureError("Unable to build multipart body", e);
		}
		return bos.toByteArray();
	}

	private void write(ByteArrayOutputStream bos, String text) throws IOException {
		bos.write(text.getBytes(getParamsEncoding()));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// parseCharset reads the charset from Content-Type, defaulting to ISO-8859-1; an
			// unsupported name falls back to the platform charset below.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
