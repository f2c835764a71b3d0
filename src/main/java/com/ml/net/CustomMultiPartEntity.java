/*
 * Wraps the stream the multipart body is written to in a counting filter, so every write is passed
 * on first and then reported to the listener as a running byte total. Each writeTo call builds a
 * fresh CountingOutputStream, so the count starts again at zero each time the body is written.
 */
package com.ml.net;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Multipart body that tells its ProgressListener how many bytes have been written so far while
 * it is sent.
 */
public class CustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultiPartEntity(HttpMultipartMode mode, ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Writes the whole slice at once; FilterOutputStream's own version would go through
			// write(int) one byte at a time, reporting each byte.
			out.write(b, off, len);
			transferred += len;
			if (listener != null)
				listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			if (listener != null)
				listener.transferred(transferred);
		}
	}
}
