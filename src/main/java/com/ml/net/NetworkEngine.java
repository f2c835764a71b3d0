/*
 * Wraps one shared Apache HttpClient for three jobs: reporting device details with a GET to a
 * JSONP endpoint, uploading a file as a multipart POST, and downloading an image into a Bitmap.
 * Each asynchronous public method packs its arguments into an AsyncTask's varargs, does the
 * network work in doInBackground, and hands a NetworkEvent to the listener in onPostExecute on the
 * UI thread. A NetworkEvent carries a status, where 0 marks failure, a message and an optional
 * object such as the uploaded file's URL or the decoded Bitmap. The Context held by the singleton
 * supplies string resources for the upload path.
 */
package com.ml.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.ml.utils.Config;
import com.quamerio.share_libs.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Singleton kept in a public static field; getJSONGetResponse and copy are synchronized on this
 * instance, so calls to them on it run one at a time.
 */
public class NetworkEngine {
	public static NetworkEngine instance = null;
    /**
     * One client serves every request made through this instance, including those from concurrent
     * tasks.
     */
    private HttpClient httpclient=new DefaultHttpClient();
 
    private Context mContext=null;

    
    /**
     * 4096 bytes, used both as the BufferedOutputStream size and as the read chunk in copy.
     */
    private final static int IO_BUFFER_SIZE = 4 * 1024;    
    private NetworkEngine(Context ctx)
    {  	
    	setContext(ctx);
    }
   
    /**
     * Builds a new instance when none exists or when the existing one holds a null context;
     * otherwise ctx is ignored. So a first call with null leaves a context-less instance, and a
     * later call with a real context replaces it.
     */
    public static NetworkEngine getInstance (Context ctx){
    	if (instance==null){
    		instance=new NetworkEngine(ctx);
    	}else{
    		if (instance.getContext()==null){
    			instance=new NetworkEngine(ctx);
    		}
    		
    	}    	
        return instance;
    }
    public static NetworkEngine getInstance (){
    	// With no argument, an existing instance with a context is reused, but one with a null
    	// context is rebuilt, again without a context.
    	return   getInstance(null);   	
    }
    
    
    public Context getContext() {
		return mContext;
	}

	private void setContext(Context _context) {
		this.mContext=_context;
	}
	 
	/**
	 * Runs the synchronous overload off the UI thread and reports its result to listener.
	 */
	public void submitDeviceInfo(String token,String uuid,String merchantID,String projectID,String version,String platform,String lat,String lon,Context context,NetworkEventListener listener){
		new AsyncTask<Object,Integer,NetworkEvent>(){
            private  NetworkEventListener l;
			@Override
			protected NetworkEvent doInBackground(Object... arg0) {
				
				// The indexes must match the argument order of the execute call below, with the
				// listener first and the context last.
				l=(NetworkEventListener)arg0[0];
				String token=(String)arg0[1];
				String uuid=(String)arg0[2];
				String merchantID=(String)arg0[3];
				String projectID=(String)arg0[4];
				String version=(String)arg0[5];
				String platform=(String)arg0[6];
				String lat=(String)arg0[7];
				String lon=(String)arg0[8];
				Context context=(Context)arg0[9];
				
				return   submitDeviceInfo(token, uuid, merchantID, projectID, version, platform, lat, lon, context);
			}
			
			// Runs on the UI thread; with a null listener the result is dropped.
			protected void onPostExecute(NetworkEvent result) {
				if (l != null){
					l.performAction(result);
				}
			
			}
			
			
		}.execute(listener,token, uuid, merchantID, projectID, version, platform, lat, lon, context);
	}
	
	/**
	 * Sends the device details as query parameters and expects a JSON body with an int "status"
	 * and a string "reason", which are copied into the event.
	 */
	public NetworkEvent submitDeviceInfo(String token,String uuid,String merchantID,String projectID,String version,String platform,String lat,String lon,Context context){
		NetworkEvent event=new NetworkEvent();

		JSONObject status=null;
		// The host comes from Config under the key t_host, with the literal URL given as its
		// default.
		String cmd=Config.getInstance().getValue("t_host","http://t1.appservice.example")+"/wc_mg/tabs_firstInstall.action?";
		
		Log.v("t_host", cmd);
		// Every value goes through URLEncoder.encode, so for example a space becomes "+" and "&"
		// becomes "%26", keeping each value inside its own parameter.
		String param="jsoncallback=vzmappcallback"+
				"&token="+URLEncoder.encode(token)+
				"&uuid="+URLEncoder.encode(uuid)+
				"&merchantId="+URLEncoder.encode(merchantID)+
				"&projectId="+URLEncoder.encode(projectID)+
				"&platform="+URLEncoder.encode(platform)+
				"&latitude="+URLEncoder.encode(lat)+
				"&longitude="+URLEncoder.encode(lon);
		
		String URLString=cmd+param;
		Log.i("NetworkEngine", "submitDeviceInfo URLString:"+URLString);
		try {
			status=getJSONGetResponse(httpclient, URLString);
			// A null result from the helper is turned into an exception so it takes the same
			// failure path as a bad or missing field.
			if (status==null){
				throw new Exception();
			}
			int s=status.getInt("status");
			String reason= status.getString("reason");
	    	event.setStatus( s);
	    	event.setMessage(reason);
		} catch (Exception e) {
			event.setStatus(0);
			// With a null context the failure message stays unset and only status 0 is recorded.
			if (context != null){
				event.setMessage("error to submit device info");
			}
		}
		
		return event;
	}
	
	/**
	 * Returns null for a null client or blank URL, and also when the request fails,
	 * BasicResponseHandler rejects a status of 300 or above, or the body is not valid JSON.
	 */
	private synchronized JSONObject getJSONGetResponse(HttpClient httpclient,String URLString){
		JSONObject result=null;
		if (httpclient==null||URLString==null||URLString.trim().length()<=0){
			return null;
		}
		
 
		try {	
			
			HttpGet httpget=new HttpGet(URLString);  
            ResponseHandler responseHandler=new BasicResponseHandler();  
            String response= (String)httpclient.execute(httpget, responseHandler);     
            
            if (response!=null){
            	// strip the JSONP callback prefix before parsing
            	response=	response.replace("vzmappcallback(", "");		
            	result=new JSONObject(response);
     
            }    
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Posts the file as multipart parts "file" and "type", then reads a JSON reply with a boolean
	 * "status", a "msg" and a "url"; the URL becomes the event's object.
	 */
	public void uploadImage(String fileName,String actionUri,ProgressBar progressBar,NetworkEventListener listener){
    new AsyncTask<Object,Integer,NetworkEvent>(){
            private  NetworkEventListener l;
		  
			protected void onPreExecute() {
				}
 
			@Override
			protected NetworkEvent doInBackground(Object... arg0) {
				
			 
				l=(NetworkEventListener)arg0[0];
				final String fileName=(String)arg0[1];
				final ProgressBar  progressBar=(ProgressBar)arg0[2];	
				
				NetworkEvent event=new NetworkEvent();
				if (fileName==null||fileName.trim().length()<=0){
					// The singleton's context must be set here, since the message is read from
					// resources.
					event.setMessage(getContext().getString(R.string.ML_fileNotExist));
					event.setStatus(0);
			        return event;
				}		
				final File file=new File(fileName);
				
				if (!file.exists()||(!file.isFile())){
					event.setMessage(getContext().getString(R.string.ML_fileNotExist));
					event.setStatus(0);
					return event;
				}
				
				try {
					 
					String requestUrl=actionUri;
					
	                HttpPost httpPost=new HttpPost(requestUrl);  
	                ResponseHandler responseHandler=new BasicResponseHandler();  
	                
	                FileBody file_body=new FileBody(file);	
	                
	                // The file length is the denominator for the percentage reported while the
	                // body is written.
	                final long totalSize=file.length();
	                CustomMultiPartEntity reqEntity=new CustomMultiPartEntity(
	                		HttpMultipartMode.BROWSER_COMPATIBLE,
	                		new CustomMultiPartEntity.ProgressListener(){

								@Override
								public void transferred(long num) {									 
									
									Integer[] arg=new Integer[1];
									// The callback gets a running byte count, so 2048 of 8192
									// bytes gives 25.
									arg[0]=(int) ((num / (float) totalSize) * 100);								
									publishProgress(arg);
								}
	                			
	                		});                 
	                reqEntity.addPart("file", file_body);            
	                reqEntity.addPart("type", new StringBody("file"));
	                
	                httpPost.setEntity(reqEntity);  
	                String responseText=(String)httpclient.execute(httpPost, responseHandler);   
	                
	                if (responseText!=null&&responseText.trim().length()>0){
	                	responseText=	responseText.replace("vzmappcallback(", "");
	                	try {
	                	JSONObject jsonObject=new JSONObject(responseText);
	                	// true maps to status 1 and false to 0; a missing "msg" or "url" key still
	                	// fails the whole upload through the rethrown exception.
	                	boolean sStatus=jsonObject.getBoolean("status");
	                	if (sStatus){
	                	event.setStatus(1);
	                	}else{
	                		event.setStatus(0);
	                	}
	                	event.setMessage(jsonObject.getString("msg"));
	                	String url=jsonObject.getString("url");
	                	event.setObject(url);
	                	}catch (Exception e){
	                		throw new Exception("JSON decode error");
	                	}
	                }else{
	                	// An empty or blank reply counts as a failed upload.
	                	throw new Exception();
	                }	                
				}catch (Exception e1){
					event.setStatus(0);   
					if(getContext()== null) Log.i("xxx", "Context is null------------------");
					// Every failure ends here, so the upload-failure message replaces any message
					// set earlier, including the server's "msg".
					event.setMessage(getContext().getString(R.string.ML_uploadFail));
					e1.printStackTrace();

				}
				return event ;
			}
			
			// This progressBar is the one passed to uploadImage, not the local inside
			// doInBackground. The Handler is bound to the UI thread's looper and receives the
			// percentage as arg1, so the bar updates when the message is handled.
			protected void onProgressUpdate(Integer... prog) {  

				Handler mhandler = new Handler() {  
					@Override  
					public void handleMessage(Message msg) {  

						if (progressBar != null)
						{
							progressBar.setProgress(msg.arg1);
						}
						super.handleMessage(msg);  
					}  

				}; 
				Message m = new Message();  
				m.arg1 = prog[0];
				mhandler.sendMessage(m);
			}
			protected void onPostExecute(NetworkEvent result) {
				if (l != null){
					l.performAction(result);
				}
			
			}
			
			
		}.execute(listener,fileName,progressBar);	
	}

	/**
	 * Fetches the URL and decodes the body into a Bitmap; this task is passed to copy so progress
	 * can be reported while bytes arrive.
	 */
	public void downloadImageFromUrl(String url,ProgressBar progressBar,NetworkEventListener listener) {
		new MyAsyncTask<Object,Integer,NetworkEvent>(){
			private  NetworkEventListener l;

			@Override
			protected NetworkEvent doInBackground(Object... arg0) {
				
				l=(NetworkEventListener)arg0[0];
				final String fileName=(String)arg0[1];		
				final ProgressBar  progressBar=(ProgressBar)arg0[2];
				NetworkEvent event=new NetworkEvent();
				if (fileName==null||fileName.trim().length()<=0){
					// A null or blank URL returns status 0 with a fixed message, without any
					// request.
					event.setMessage("无效的连结");
					event.setStatus(0);
			        return event;
				}
		        InputStream inputStream = null;
		        OutputStream outputStream=null;
		        try {
		            HttpGet httpget = new HttpGet(fileName);
		            HttpResponse response = httpclient.execute(httpget);
		            // Any status other than 200 consumes the body to free the connection, then
		            // throws so the outer catch records the failure.
		            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
		            	event.setStatus(0);
		            	event.setMessage("无法获得图像");
		            	if (response.getEntity() != null) {
		            		response.getEntity().consumeContent();
		            	}
		            	throw new Exception();
		            }
		            HttpEntity  entity = response.getEntity();
		            // When the response has no entity, neither branch sets the event's fields
		            // here.
		            if (entity != null) {

		                try {
		                	    inputStream = entity.getContent();
		    		            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		    		            outputStream = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
		    		            // getContentLength() is -1 for responses without a declared
		    		            // length, which turns off progress reporting in copy.
		    		            copy(inputStream, outputStream,entity.getContentLength(),this);
		    		            outputStream.flush();
		    		            byte[] data = dataStream.toByteArray();
		    		            // BitmapFactory returns null for bytes it cannot decode, which
		    		            // counts as a failure.
		    		            Bitmap bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
		    		            if (bitmap == null) throw new Exception();
		    		            event.setObject(bitmap);
		    		            event.setStatus(1);
		            			event.setMessage(null);
		                } catch (Exception e) {
		                	e.printStackTrace();
		                	event.setStatus(0);
			            	event.setMessage("无法获得图像");
		                } finally {
		                    if (inputStream != null) {
		                        inputStream.close();
		                    }
		                    if(outputStream !=null){
		                    	outputStream.close();
		                    }
		                    entity.consumeContent();
		                }
		            }   	            	
		        } catch (Exception e) {
		        	 event.setStatus(0);
		             event.setMessage("无法获得图像");
		        } 
		        return event;  
		    }
					 
		
			// Receives the values reported through customUpdateProgress and sets them on the
			// progressBar passed to downloadImageFromUrl.
			protected void onProgressUpdate(Integer... prog) {
				progressBar.setProgress(prog[0]);
			}
			
			protected void onPostExecute(NetworkEvent result) {
				if (l != null){
					l.performAction(result);
				}
			
			}
			
			
		}.execute(listener,url,progressBar);	
	}
	
	/**
	 * Copies in IO_BUFFER_SIZE chunks and reports progress only when a task is given and the size
	 * is known. For example, 8192 of 32768 bytes reports 25. getContentLength() is -1 when the
	 * length is unknown.
	 */
	public synchronized void copy(InputStream in, OutputStream out,long size,MyAsyncTask task) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        long byteReadCount=0;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
            // Progress needs both a task and a known positive size; otherwise the loop only
            // copies.
            if (task != null && size > 0)
            {		
            	Integer[] param=new Integer[1];
            	param[0]=new Integer(read);
            	byteReadCount+=read;
                // The percentage is cumulative, so three full 4096-byte reads of a 20480-byte body
                // give 60.
                int prog=(int)(byteReadCount*100 /(double)size) ;
                task.customUpdateProgress((new Integer(prog)));
            }          
        }       
	}	

	/**
	 * Synchronous download without progress reporting. The event's object ends as the result of
	 * decodeByteArray, replacing the raw bytes stored just before, and status stays 1 even when
	 * that result is null.
	 */
	private synchronized NetworkEvent processDownloadImage(String fileName) {
        InputStream inputStream = null;
        OutputStream outputStream=null;
        NetworkEvent event=new NetworkEvent();
        if (fileName==null||fileName.trim().length()<=0){
					event.setMessage("无效的连结");
					event.setStatus(0);
			        return event;
			     }
        try {
            HttpGet httpget = new HttpGet(fileName);
            HttpResponse response = httpclient.execute(httpget);
            // A status other than 200 fails through the outer catch, which sets the same failure
            // message again.
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
            	event.setStatus(0);
            	event.setMessage("无法获得图像");
            	throw new Exception();
            }
            HttpEntity  entity = response.getEntity();
            if (entity != null) {
    	            try {
    	                inputStream = entity.getContent();
    	                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
    	                outputStream = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
    	                // A null task makes copy skip progress entirely, whatever the content
    	                // length.
    	                copy(inputStream, outputStream,entity.getContentLength(),null);
    	                outputStream.flush();
    	                byte[] data = dataStream.toByteArray();
    	    		       event.setObject(data);
    	    		       event.setStatus(1);
    	        		   event.setMessage(null);
                		   event.setObject(BitmapFactory.decodeByteArray(data,0,data.length));		
    	            } catch (Exception e) {
    	            	e.printStackTrace();
    	            	event.setStatus(0);
    	            	event.setMessage("无法获得图像");
    	            } finally {
    	                if (inputStream != null) {
    	                    inputStream.close();
    	                }
    	                if(outputStream !=null){
    	                	outputStream.close();
    	                }
    	                entity.consumeContent();
    	            }
           }  	            	
        } catch (Exception e) {

        	 event.setStatus(0);
             event.setMessage("无法获得图像");
        } 
        return event;  
    }
		
}
