package cn.com.qualerix.net.clien.upload;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The file parts of a multipart request, by form field name.
 */
public class MultipartRequestParams {
	private Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, File file) {
		fileParams.put(key, file);
	}

	Map<String, File> getFileParams() {
		return fileParams;
	}
}
