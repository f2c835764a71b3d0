/*
 * Fetches resources over HTTP through one DefaultHttpClient held by a lazily created singleton. It
 * offers a JSON GET helper, a file download helper, and an asynchronous image download that hands
 * a NetworkEvent to a listener. Both downloads stream the response body through copy, which writes
 * in 4 KB chunks. When copy is given a task and a positive content length, it also sends
 * percentage progress to that task. copy locks on the singleton, so the copy loops of concurrent
 * downloads run one at a time.
 */
package com.quamerio.apn.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ProgressBar;

import com.ml.net.MyAsyncTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetworkEngine {
	/**
	 * Holds the one instance that getInstance creates on its first call and returns on every later
	 * call.
	 */
	public static NetworkEngine instance = null;
	/**
	 * Single client reused by every request method below, including the background image task.
	 */
	private HttpClient httpclient = new DefaultHttpClient();
    private String sandBoxPath;
    private String downloadPath;
    /**
     * Chunk size for copy's reads and for the image path's BufferedOutputStream.
     */
    private static final int 	IO_BUFFER_SIZE = 4*1024;

	private NetworkEngine() {
	}

	public static NetworkEngine getInstance() {
		if (instance == null)
			instance = new NetworkEngine();
		return instance;
	}
	
	/**
	 * Gets the json object from the server.
	 * @param httpClient
	 * @param urlString
	 * @return the parsed response, or null on failure
	 */
	private synchronized  JSONObject getJSONGetResponse(HttpClient httpClient ,String urlString){
		JSONObject json = null;
		// A missing client or a blank URL returns null without any network call, the same result
		// as a failed request.
		if( httpClient == null || urlString == null || urlString.trim().length() <= 0)
			return null;
		String responseBody = null;
		try {
			HttpGet httpget = new HttpGet(urlString);
			// Execute the GET call and obtain a response
			 System.out.println("executing request " + httpget.getURI());
             // Create a response handler
             ResponseHandler<String> responseHandler = new BasicResponseHandler();
             // BasicResponseHandler returns the body as a string and throws for status codes of
             // 300 and above, which lands in the catch and yields null.
             responseBody = httpclient.execute(httpget, responseHandler);
             System.out.println("------------getJSONGetResponse----------------------------");
             System.out.println( responseBody);
             System.out.println("----------------------------------------");
              if( responseBody != null ){
                 // Removes the callback-name prefix of a padded response so that parsing starts at
                 // the opening brace.
                 String mString =  responseBody.replace("vzmappcallback(", ""); 

                 json = new JSONObject(mString);
             }
           } catch(Exception e){
             e.printStackTrace();
        }
        return ( json );
    }

	/**
	 * Copy the stream.
	 * 
	 * @param in
	 *            The input stream.
	 * @param out
	 *            The output stream.
	 * @param fileLength
	 * @param task
	 * @throws IOException
	 */
	public void copy(InputStream in, OutputStream out, long fileLength,
			MyAsyncTask task) throws IOException {
		synchronized (this) {
			byte[] b = new byte[IO_BUFFER_SIZE];
			int read;
			long total = 0;
			// read returns -1 at end of stream, and each pass writes only the bytes actually read.
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
				// Progress is skipped when the entity length is unknown (negative) or zero, which
				// also keeps the division below from dividing by zero.
				if (task != null && fileLength > 0) {
					total += read;
					// Example: 8192 of 32768 bytes gives 8192 * 100 / 32768 = 25; computing in
					// double keeps the fraction until the final truncation.
					int progress = (int) ((double) total * 100.0 / (double) fileLength);
					if (task != null)
						task.customUpdateProgress(progress);
				}
			}
		}
	}

	/**
	 * Download the resource.
	 * 
	 * @param urlString
	 *            The url string.
	 * @param destination
	 *            The file to write to.
	 * @param task
	 * @return true is successful, false otherwise.
	 */
	private synchronized boolean getZipFile(String urlString, String password,
			String destination, MyAsyncTask task) {
		InputStream in = null;
		OutputStream out = null;
		HttpEntity entity = null;

		try {
			HttpGet httpget = new HttpGet(urlString);

			HttpResponse response = httpclient.execute(httpget);

			// Non-200 responses return false without reading the body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return false;
			}

			entity = response.getEntity();
			if (entity == null) {
				return false;
			}

			try {
				in = entity.getContent();
				// Creates or truncates the destination file; a bad path throws here, and the
				// method returns false.
				out = new FileOutputStream(new File(destination));
				copy(in, out, entity.getContentLength(), task);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();

				return false;
			} finally {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				// Consuming the entity releases the connection so the shared httpclient can run
				// the next request.
				entity.consumeContent();

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Starts a background task that fetches the URL into memory and decodes it as a Bitmap; the
	 * listener gets a NetworkEvent with status 1 and the bitmap, or status 0 and an error message.
	 * Arguments travel through execute and are read back by position in doInBackground: listener
	 * first, URL second.
	 */
	public void downloadImageFromUrl(final String urlString,
			ProgressBar progressBar, NetworkEventListener listener) {

		new MyAsyncTask<Object, Integer, NetworkEvent>() {
			NetworkEventListener eventListener;

			protected NetworkEvent doInBackground(Object... params) {

				eventListener = (NetworkEventListener) params[0];
				String urlString = (String) params[1];
				NetworkEvent networkEvent = new NetworkEvent();

				// A blank URL returns status 0 before any request is made.
				if (urlString == null || urlString.trim().length() <= 0) {
					// there is some kind of problem with link
					networkEvent.setMessage("无效的连接?");
					networkEvent.setStatus(0);
					return networkEvent;

				}

				InputStream in = null;
				OutputStream out = null;
				HttpEntity entity = null;
				try {
					HttpGet httpget = new HttpGet(urlString);

					HttpResponse response = httpclient.execute(httpget);

					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						networkEvent.setStatus(0);
						networkEvent.setMessage("无法获得图像");
						// Drains the error body to release the connection before the throw sends
						// control to the outer catch.
						HttpEntity errorEntity = response.getEntity();
						if (errorEntity != null) {
							errorEntity.consumeContent();
						}
						throw new Exception();
					}
					entity = response.getEntity();

					if (entity != null) {
						try {
							in = entity.getContent();

							final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
							out = new BufferedOutputStream(dataStream,
									IO_BUFFER_SIZE);
							// Passing this task lets copy report percentages to it through
							// customUpdateProgress.
							copy(in, out, entity.getContentLength(), this);
							out.flush();

							final byte[] data = dataStream.toByteArray();

							// decodeByteArray returns null for bytes it cannot decode, and that
							// case is turned into an exception so the catch records the failure.
							final Bitmap mThumbNailImage = BitmapFactory
									.decodeByteArray(data, 0, data.length);
							if (mThumbNailImage == null) {
								throw new Exception();
							}

							networkEvent.setObject(mThumbNailImage);

							networkEvent.setStatus(1);
							networkEvent.setMessage(null);

						} catch (Exception e) {
							e.printStackTrace();
							networkEvent.setStatus(0);
							networkEvent.setMessage("无法获得图像");

						} finally {
							if (in != null) {
								in.close();
							}

							if (out != null) {
								out.close();
							}

							// Runs after both streams close, on success or failure, to release the
							// connection.
							entity.consumeContent();
						}
					}

				} catch (Exception e) {
					// Catches the non-200 case and request errors; both paths report the same
					// status and message.
					networkEvent.setStatus(0);
					networkEvent.setMessage("无法获得图像");

				}

				return networkEvent;
			}

			@Override
			protected void onProgressUpdate(Integer... progress) {

				try {
					// progress[0] is the first value of the update; errors while setting the bar
					// are printed and ignored.
					if (progressBar != null)
						progressBar.setProgress(progress[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onPostExecute(NetworkEvent event) {
				// With no listener, the result is dropped.
				if (eventListener != null) {
					eventListener.performAction(event);
				}
			}
		}.execute(listener, urlString, progressBar);

	}
}
