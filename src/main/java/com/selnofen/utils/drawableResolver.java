/*
 * Downloads, stores, loads and converts images for an Android app. Remote images arrive as URL
 * streams and are buffered whole into byte arrays. Those bytes are written either to app-private
 * storage through the Context or to explicit directory paths, and read back as Drawables by file
 * path. Private-storage names are built from fixed prefixes plus ids (for example "cnl_" + vid +
 * "_" + channel id + ".png"), and the getters rebuild the same names under getFilesDir(), so a
 * save and a later read meet at one file. Other helpers convert among Drawable, Bitmap and PNG
 * bytes, or delete, rename and clear files and directories; every member is static and the fields
 * are constants only.
 */
package com.selnofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class drawableResolver {
	private static final String TAG = "drawableResolver";
	private static final boolean SHOW_LOGS = false;

	public static final int CACHE_VIEW_TYPE_VIDEO = 1;
	public static final int CACHE_VIEW_TYPE_AUDIO = 2;

	public static final int CHANNEL_IMAGE_TYPE_NORMAL = 0;
	public static final int CHANNEL_IMAGE_TYPE_RECOMMAND = 9999;

	public static final char FILE_PATH_SEPERATOR = '/';
	public static final String PNG = ".png";
	public static final String XML = ".xml";
	/**
	 * Directory fragments begin and end with '/' so they can be appended straight to an absolute
	 * base path and then to a file name, as clearCnlListCache and clearAdImageInPhoneStorage do
	 * with the cache directory.
	 */
	public static final String DIR_IMAGE_CHANNEL = "/image/cnl/";
	public static final String DIR_CMS_LOADING_CHANNEL = "/cache/image/";
	public static final String DIR_XML_CHANNEL = "/xml/cnl/";
	public static final String CHANNEL_XML_FILE_DIR = "/xml/cnl/";
	public static final String DIR_ROOT_XML = "/xml/";
	public static final String DIR_ROOT_AD = "/ad/";
	public static final String DIR_IMAGE_AD = "/ad/image/";
	public static final String DIR_VIDEO_AD = "/ad/video/";

	public static final String FILE_PREFIX_AD_LOADING = "adloading_";
	public static final String FILE_PREFIX_AD_BANNER = "adbanner_";



	public static final int IMAGETYPE_CMS = 111;
	public static final int IMAGETYPE_AD = 112;
	public static final int IMAGETYPE_APP = 113;
	public static final int IMAGETYPE_RECOMMEND = 114;

	public static final String CNL = "cnl_";
	public static final String CP = "cp_";
	public static final String COLUMN = "column_";
	public static final String DIR_RECOMMEND = "/cache/image/";
	public static final String CNL_LOADING_IMAGE_FILE_NAME_PREFIX = "cnl_loading_";
	public static final String CHANNEL_LIST = "cnl_list_";

	
	/**
	 * The name matches getCNLImg's: for vid 3 and channel 12 both use cnl_3_12.png, and
	 * openFileOutput writes into the same getFilesDir() directory the getter reads from.
	 */
	public static void saveCNLImg(Context c,int vid,int channel_id,byte[]buffer){
		String fileName=CNL+vid+"_"+channel_id+PNG;
		saveFile(c, fileName, buffer);
	}
	
	public static Drawable getCNLImg(Context c,int vid,int channel_id){
		String filePath=CNL+vid+"_"+channel_id+PNG;
		String dir=c.getFilesDir().getPath()+FILE_PATH_SEPERATOR;
		return readDrawable(c, dir+filePath);
	}

	/**
	 * Copies in chunks of bufferSize (51200 bytes) until read returns -1; on an I/O error it
	 * returns null instead of throwing, so callers must check. The input stream is left open.
	 */
	public static byte[] streamToBytes(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream(bufferSize);
		byte[] buffer = new byte[bufferSize];
		int len;
		try {
			while ((len = is.read(buffer)) >= 0) {
				os.write(buffer, 0, len);
			}
			os.flush();
			os.close();
		} catch (java.io.IOException e) {
			return null;
		}
		return os.toByteArray();
	}

	/**
	 * Turns streamToBytes' null into an IOException so the writers below handle a failed read in
	 * their catch blocks, where the partial file is removed.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		byte[] data = streamToBytes(is);
		if (data == null) {
			throw new IOException("Stream read failed");
		}
		return data;
	}

	/**
	 * Creates the directory chain if needed, then writes the whole buffer to path/channelFileName.
	 * Returns false if mkdirs fails, if the write fails (the partly written file is deleted), or
	 * if close fails after a good write.
	 */
	public static boolean saveFile(Context c, String path, String channelFileName, byte[] buffer) {
		FileOutputStream outputStream = null;
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			if (!dirFile.mkdirs()) {
				return false;
			}
		}
		boolean re = false;
		// getAbsolutePath carries no trailing separator, so one is inserted before the file name.
		File file = new File(dirFile.getAbsolutePath() + File.separator + channelFileName);
		try {
			outputStream = new FileOutputStream(file);
			outputStream.write(buffer);
			outputStream.flush();
			re = true;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					re = false;
				}
			}
		}
		return re;

	}

	public static void saveCPImg(Context c,int vid,byte[] buffer){
		String fileName = CP + vid + PNG;
		saveFile(c,fileName,buffer);
	}
	
	/**
	 * Writes into app-private storage; MODE_PRIVATE without MODE_APPEND replaces any existing file
	 * of that name. An IOException is caught silently, so the caller gets no result either way.
	 */
	public static void saveFile(Context context, String fileName, byte[] buffer) {
		FileOutputStream outStream;
		try {
			outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outStream.write(buffer);
		} catch (IOException e) {

		}

	}

	public static Drawable getCPImg(Context c,int vid){
		String filePath=CP+vid+PNG;
		String dir=c.getFilesDir().getPath()+FILE_PATH_SEPERATOR;
		return readDrawable(c, dir+filePath);

	}

    /**
     * Resolves filename under the files directory; a missing or undecodable file gives null from
     * Drawable.createFromPath.
     */
    public static Drawable getDrawable(Context c,String filename){
		String dir=c.getFilesDir().getPath()+FILE_PATH_SEPERATOR;
		return readDrawable(c, dir+filename);
	}



	/**
	 * Unlike saveFile, strDir and fileName are joined by plain concatenation, so strDir must end
	 * with a separator, e.g. "/data/x/ad/image/" + "a.png". Returns false on a failed mkdirs, a
	 * failed write (the file is then deleted) or a failed close.
	 */
	private static boolean writeFile(String strDir, String fileName, byte[] data) {
		boolean re = true;
		File dir = new File(strDir);
		if (!dir.exists() && !dir.mkdirs()) {
			re = false;
		} else {
			String path = strDir + fileName;
			File file = new File(path);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(data);
			} catch (IOException e) {
				file.delete();
				re = false;
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {
					re = false;
				}
			}
		}
		return re;
	}

	
	private static String getValidFileName(String fileName){
		String newFileName = fileName;
		
		if (fileName.indexOf(':')>=0 || fileName.indexOf(File.separatorChar)>=0){
			newFileName = fileName.replace(':', '_');
			newFileName = newFileName.replace(File.separatorChar, '_');
		}
		
		return newFileName;
	}
	
	/**
	 * A null filepath returns before any network access, and a null stream from a bad URL or
	 * failed connection leaves no file. On an IOException the private file is deleted through
	 * fileDelete so no partial download remains.
	 */
	public static void writeFileFromUrl(Context context, String url, String filepath) {
		InputStream is;
		if (filepath == null) {
			return;
		}
		try {
			is = getInputStream(url);
			if (is != null) {
				// The output file is opened only after a stream was obtained, so a failed
				// connection never creates an empty file.
				FileOutputStream out = context.openFileOutput(filepath, Context.MODE_PRIVATE);
				out.write(readAll(is));
				out.flush();
				out.close();
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			fileDelete(context, filepath);
			return;
		}
	}

	
	/**
	 * Takes an absolute path. The target is opened before connecting, so a missing stream raises
	 * the IOException that deletes the just-created empty file. Returns true only after the full
	 * body is written; both streams are flushed and closed in finally on either outcome.
	 */
	public static boolean writeFileToSdCardFromUrl(String url, String filepath){
		InputStream is = null;
		boolean ret = false;
		FileOutputStream out = null;
		if (filepath == null) {
			return ret;
		}
		
		try {
			out = new FileOutputStream(new File(filepath));
			is = getInputStream(url);
			if (is != null) {
				out.write(readAll(is));
			} else {
				throw new IOException("No input stream for " + url);
			}
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
			
			try{
				File file = new File(filepath);
				file.delete();
			}catch(Exception ex){
				
			}
		}  finally {
			try {
				if (out != null){
					out.flush();
					out.close();
				}
				
				if (is != null){
					is.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		
		return ret;
		
	}
	
	/**
	 * Recursively removes cache/xml/cnl/; true also when the directory does not exist.
	 */
	public static boolean clearCnlListCache(Context context) {
		return deleteFile(context.getCacheDir().getAbsolutePath() + DIR_XML_CHANNEL);
	}


	// Recursively deletes a file or directory; a missing path counts as deleted
	public static boolean deleteFile(String dir) {

		File dirFile = new File(dir);
		boolean isMatch = true;

		if (dirFile.exists()) {

			// listFiles gives null for a plain file, so a file skips the loop and is deleted
			// directly.
			File[] files = dirFile.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					isMatch = deleteFile(files[i].getAbsolutePath());
					// Stops at the first child that cannot be deleted, leaving later siblings and
					// this directory in place.
					if (!isMatch) {
						return false;
					}
				}
			}
			isMatch = dirFile.delete();
		}
		return isMatch;

	}



	/**
	 * The Context is not used; a null name gives null without touching the file system.
	 */
	public static Drawable readDrawable(Context c, String fileName) {
		Drawable d = null;
		if (fileName != null) {
			d = Drawable.createFromPath(fileName);
		}
		return d;

	}
	
	/**
	 * Any exception while fetching or decoding is caught and null is returned; the stream is not
	 * closed here.
	 */
	public static Drawable getRemoteDrawble(String url) {
		Drawable d = null;
		try {
			InputStream is = null;
			is = getInputStream(url);
			d = Drawable.createFromStream(is, "src");
		} catch (Exception e) {
		}
		return d;
	}
	
	/**
	 * Same pattern as getRemoteDrawble, decoding to a Bitmap; failures give null.
	 */
	public static Bitmap getRemoteBitmap(String url) {
		Bitmap bitmap = null;
		try {
			InputStream is = null;
			is = getInputStream(url);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
		}
		return bitmap;
	}

	public static void writeFileFromStream(InputStream is, String filepath) throws IOException {
		FileOutputStream out = new FileOutputStream(filepath);
		out.write(readAll(is));
		out.flush();
		out.close();
	}

	/**
	 * Every failure ends as null: a malformed URL or other exception returns null directly, and an
	 * IOException during connect leaves is unset.
	 */
	public static InputStream getInputStream(String url) {
		InputStream is = null;
		URL iconUrl;
		try {
			iconUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			URLConnection conn = iconUrl.openConnection();
			conn.connect();
			is = conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return is;
	}

	public static Drawable byteToDrawable(byte[] buffer) {

		InputStream is = new ByteArrayInputStream(buffer);
		Drawable d = Drawable.createFromStream(is, "src");
		return d;
	}
	

	/**
	 * Sizes the bitmap to the drawable's intrinsic size. ARGB_8888 keeps alpha unless the drawable
	 * reports OPAQUE, when RGB_565 at 2 bytes per pixel suffices. Bounds are set before draw
	 * because a drawable paints into its bounds.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 51200 bytes, used as the read chunk and as the starting capacity of output buffers, which
	 * grow past it as needed.
	 */
	public static final int bufferSize = 1024 * 50;

	/**
	 * PNG is lossless, so the quality value 100 has no effect on the output.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream(bufferSize);
		bitmap.compress(CompressFormat.PNG, 100, os);
		return os.toByteArray();
	}

	/**
	 * Produces the same PNG bytes as bitmapToBytes.
	 */
	public static byte[] drawableToBytes(Bitmap bitmap) {
		ByteArrayOutputStream os = new ByteArrayOutputStream(bufferSize);
		bitmap.compress(CompressFormat.PNG, 100, os);
		return os.toByteArray();
	}
	
	// Renaming is disabled; always reports failure
	public static boolean ImgFileRename(Context context, int oldIndex, int newIndex) {
		return false;
	}

	/**
	 * A name starting with the separator is taken as an absolute path; anything else resolves
	 * under the files directory. A missing file or a directory gives null.
	 */
	public static byte[] getBytesFromFile(Context c, String fileName) throws IOException {
		String filepath;
		if(fileName.charAt(0) == File.separatorChar){
			filepath = fileName;
		}else{
			filepath = c.getFilesDir().getPath() + FILE_PATH_SEPERATOR + fileName;
		}
		
		File file = new File(filepath);
		if (file.exists() && !file.isDirectory()) {
			// Get the size of the file
			long length = file.length();

			// You cannot create an array using a long type.
			// It needs to be an int type.
			// Before converting to an int type, check
			// to ensure that file is not larger than Integer.MAX_VALUE.
			if (length > Integer.MAX_VALUE) {
				throw new IOException("File is to large " + file.getName());
			}

			byte[] bytes = null;
			InputStream is = null;

			try {
				// Create an array to hold the file contents
				bytes = new byte[(int) length];

				// Read in the bytes
				is = new FileInputStream(file);
				int offset = 0;
				int numRead = 0;
				// read may return fewer bytes than requested, so offset advances until the array
				// is full or read returns -1.
				while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
					offset += numRead;
				}

				// Ensure all the bytes have been read in
				if (offset < bytes.length) {
					throw new IOException("Could not completely read file " + file.getName());
				}

				// Close the input stream. We are done reading.
				is.close();
			} finally {
				if(is!=null)
					is.close();
			}
			return bytes;
		} else {
			return null;
		}
	}
	

	/**
	 * filepath is concatenated directly, so it needs a trailing separator. The new name is the old
	 * name with oldName replaced by newName: "/d/" with "a.png" to "b.png" gives "/d/b.png". False
	 * if the old path is not an existing regular file or renameTo fails.
	 */
	public static boolean fileRename(Context c, String filepath, String oldName, String newName) {
		File f = new File(filepath + oldName);

		if (f.isFile() && f.exists()) {
			String fileName = f.getName();
			boolean re = f.renameTo(new File(filepath + fileName.replace(oldName, newName)));
			return re;
		} else {
			return false;
		}
	}

	/**
	 * Deletes a file in the files directory; File.delete returns false when the file is missing.
	 */
	public static boolean fileDelete(Context c, String fileName) {
		
		String filepath = c.getFilesDir().getPath() + FILE_PATH_SEPERATOR;
		
		return fileDelete(c, filepath, fileName);
	}


	
	public static boolean fileDelete(Context c, String filepath, String fileName) {
		File f = new File(filepath + fileName);
		boolean ret = f.delete();
		return ret;
	}

	public static String writeImageAd(Context context,String strDir, String fileName, byte[] data) {
		
		if (data == null || data.length<0 || strDir==null) return null;
		boolean bWrite = false;
		
		fileName = getValidFileName(fileName);

		bWrite = writeFile(strDir, fileName, data);
		strDir += fileName;
		return bWrite ? strDir : null;
	}
	
	/**
	 * Recursively removes cache/ad/; the result is true whatever deleteFile reports.
	 */
	public static boolean clearAdImageInPhoneStorage(Context context) {
		if(deleteFile(context.getCacheDir().getAbsolutePath() + DIR_ROOT_AD)){
		}
		return true;
	}
}
