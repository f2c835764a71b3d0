package com.quamerio.base.utilities;

/** Hand-over of the picture being picked/taken/uploaded between a screen and its result. */
public class Save {
	/** path of the picture to upload (maybe a reduced copy) */
	public static String upImagePath;
	/** path of the picture picked from the album or taken by the camera */
	public static String photoPhoto;
	/** url the server gave back for the uploaded picture */
	public static String backToServer;
	/** index of the form's camera widget that asked for the picture */
	public static int CameraViewPosition;
}
