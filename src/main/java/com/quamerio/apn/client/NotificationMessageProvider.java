/*
 * Presents one tab's messages from MessageDB through a window of up to 200 entries loaded around
 * the last requested position. Callers can index the whole list while only that slice is in
 * memory. getMessageAtPos maps an absolute position into the window and reloads the window around
 * that position when it falls outside. A listener registered in the constructor reloads the window
 * at currentPos and refreshes the cached total on each change notification, until release removes
 * it.
 */
package com.quamerio.apn.client;

import android.content.Context;
import android.graphics.Bitmap;

public class NotificationMessageProvider {
	
	static  int BUFFER_SIZE  = 200;
	NotificationMessage buffer[] ;
	int realTotal = 0;
	/**
	 * Last position handed out by getMessageAtPos; reloads after changes or deletes centre on it.
	 */
	int currentPos  = 0;
	/**
	 * Absolute position of buffer[0].
	 */
	int head = 0 ;
	boolean dataOrderAccending = false;
	MessageDB messageDB;
	String tabID  ;
	DataChangeListener dataChangeListener;
	
	public  NotificationMessageProvider(Context ctx , String _tabID , boolean isAccending ){
		
		dataOrderAccending = isAccending;
		
		messageDB =  MessageDB.getInstance( );
		tabID = _tabID;
		fillBuffer( 0 );
		
		
		
		dataChangeListener = new DataChangeListener() {
			
			@Override
			public void actionPerform(Object data) {
				fillBuffer( currentPos);
				realTotal =  messageDB.getCount( tabID ) ;
			}
		};
		messageDB.addDataChangeListener(dataChangeListener);
		
		realTotal =  messageDB.getCount( tabID ) ;
				
	}
	
	/** Stops the reloads on database changes; the window's owner calls it when it goes. */
	public void release(){
		messageDB.removeDataChangeListener(dataChangeListener);
	}
	
	public synchronized void refresh(){
		fillBuffer( currentPos);
	}
	
	/**
	 * 
	 * @param pos  current pos to display
	 * make sure the current pos is inside the buffer
	 */
	private synchronized void fillBuffer( int pos ){
		if(  pos < 0)
			pos = 0 ;
		int oldHead = head;
		// Centres the window: pos 350 gives head 250, covering 250 to 449; pos 50 gives -50, which
		// is clamped to 0.
		head = pos - BUFFER_SIZE /2;
		
		if( head < 0 ) head = 0 ;
		
		try{
		if( dataOrderAccending )
			buffer = messageDB.getMessageByPos( tabID,  head  , MessageDB.ACCENDING, BUFFER_SIZE);
		else
			buffer = messageDB.getMessageByPos( tabID,  head  ,MessageDB.DECENDING , BUFFER_SIZE);
		}catch(Exception ex){
			// On a failed query, the old start is restored and the previous buffer is kept, so
			// head still matches it.
			head = oldHead;
			ex.printStackTrace();
		}
	}
	

    public synchronized long addMessage(NotificationMessage m){
    	if( m == null) return -1;
    	return messageDB.putMessage( m );
    }
    
    public synchronized void setMessageRead( int pos  , boolean read ){
    	try{
    		// A position outside the data yields null; its dereference is caught and printed, and
    		// the database is left unchanged.
    		NotificationMessage nm = getMessageAtPos( pos ); 
    		nm.setRead( read );
    		messageDB.setMessageReadByID( nm.getId(), read);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
 	   
    }
    
    public synchronized  NotificationMessage getMessageBykey( String mkey ){
      	try{
      		return 	messageDB.findMessageStatusBymKey(mkey);
      	}catch(Exception ex){
      		ex.printStackTrace();
      	}
        return null;
     }
    
    public synchronized  void setMessageStatus( long id ,  int status ){
      	try{
      		messageDB.setMessageStatusById(id, status);
      	}catch(Exception ex){
      		ex.printStackTrace();
      	}
        
     }
    
    public  synchronized void setAttachmentLink( long id , String link ){
	     
    	// An id of 0 or a blank link is ignored without touching the database.
    	if(id == 0 || link == null || link.trim().length() <= 0 )
    		return ;
       	try{
       		messageDB.setAttachmentLinkByID( id, link );
      	}catch(Exception ex){
      		ex.printStackTrace();
      	}
    }
    
    public synchronized void setAttachmentLocalLink( long id , String link ){
    	if( id == 0 || link == null || link.trim().length() <= 0 )
            return ;
        try{
            messageDB.setAttachmentLocalLinkByID( id, link );
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    public synchronized void setThumbnail( long id , Bitmap b ){
    	if( id == 0 || b == null )
    		return ;
       	try{
       		messageDB.setThumbnailByID( id, b );
      	}catch(Exception ex){
      		ex.printStackTrace();
      	}
    }
    
 
    
    public synchronized NotificationMessage getMessageAtPos( int pos ){
    	if( buffer == null || pos < 0 ) return null;
    	// buffer.length may be below 200 near the end of the data, so the bound uses the actual
    	// length.
    	if( pos < head || pos > head + buffer.length -1 ) { 
    		fillBuffer(pos);
    	}
    	
    	int p = pos - head ;
    	
    	// Rechecked because a reload can return a null or shorter window that still does not reach
    	// pos.
    	if( buffer == null || p < 0 || p >= buffer.length) return null;
    	
    	NotificationMessage m = buffer[p];
    	currentPos  = pos;
    	
    	return m;
    }
    
    public synchronized void deleteMessageById( long id ){
    	if( messageDB.deleteMessageByID( id)){
    		fillBuffer( currentPos);
    	}
    }
    
    public synchronized  int getTotalCount(){
    	// Cached count, set in the constructor and refreshed on each change notification; no other
    	// method updates it.
    	return  realTotal ;
    }
}
