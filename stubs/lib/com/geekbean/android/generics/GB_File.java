// Stand-in for the GeekBean utility library: a file part of a multipart request.
package com.geekbean.android.generics;

import java.io.File;

public class GB_File {
	private File file;

	public GB_File(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
