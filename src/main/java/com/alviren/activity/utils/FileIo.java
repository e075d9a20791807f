/*
 * Creates and returns folders under an "hyjs" directory on external storage, gzip-compresses
 * strings, and reads, sizes, copies, lists and deletes files and folders. Each path helper creates
 * its folder on first use, and the create...Path methods build File objects beneath folders made
 * by createFolderReturnPath, so callers only create the file itself. The two logging methods
 * append entries to a log file whose name is kept in the "text" shared preferences, and
 * logWriteAddTime shares one static date formatter. Most errors are caught and printed, and the
 * method then falls back to an empty string, zero, false, null or -1.
 */
package com.alviren.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileIo {

	// ---------------------------------初始化文件夹与文件路径begin--------------------------------------------

	public static File getAPPFileRootPath() {
		// 获取APP跟目录
		File myFile = new File(android.os.Environment
				.getExternalStorageDirectory() + "/hyjs");
		// Checks first, so repeated calls leave an existing folder as it is; mkdir makes only this
		// last level, unlike the mkdirs used by the other helpers.
		if (!myFile.exists()) {
			myFile.mkdir();
		}
		return myFile;
	}

	/**
	 * Resolves to the same hyjs/register folder that createAddDriverCameraPath places files in.
	 */
	public static File getAPPRegisterFileRootPath() {
		// 获取APP登记照片目录
		File myFile = new File(android.os.Environment
				.getExternalStorageDirectory() + "/hyjs/register");
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		return myFile;
	}

	/**
	 * The trailing slash lets a file name be appended directly, as logWriteFile does with the
	 * stored log file name.
	 */
	public static String getAPPLogFileRootPath() {
		// 获取日志目录
		File myFile = new File(android.os.Environment
				.getExternalStorageDirectory() + "/hyjs/LogFile");
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		return myFile + "/";
	}

	public static String getAPPRecordRootPath() {
		// 获取Record目录
		File myFile = new File(android.os.Environment
				.getExternalStorageDirectory() + "/hyjs/Record");
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		return myFile + "/";
	}

	/**
	 * 获取头像路径
	 * 
	 * @return
	 */
	public static String getAPPHeadPortraitRootPath() {
		// 获取头像目录
		File myFile = new File(android.os.Environment
				.getExternalStorageDirectory() + "/hyjs/HeadPortrait");
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		// Same folder that createHeadPortraitPath resolves to, returned as a string ending in "/".
		return myFile + "/";
	}

	/**
	 * 获取反馈照片路径
	 * 
	 * @return
	 */
	public static String getAPPFeedbackRootPath() {
		// 获取反馈目录
		File myFile = new File(android.os.Environment
				.getExternalStorageDirectory() + "/hyjs/Feedback");
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		return myFile + "/";
	}

	public static String createFilePath(String filePath) {
		// Returns the given path unchanged once its folders exist, or "" for null input or when
		// creating them throws; a mkdirs that merely returns false still yields the path.
		String returnStr = "";
		if (null == filePath) {
			returnStr = "";
		} else {
			try {
				returnStr = filePath;
				File myFile = new File(returnStr);
				if (!myFile.exists()) {
					myFile.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
				returnStr = "";
			}
		}

		return returnStr;
	}

	/**
	 * folderName may hold several levels, since mkdirs creates every missing parent beneath hyjs.
	 */
	public static File createFolderReturnPath(String folderName) {
		File myFile = new File(getAPPFileRootPath(), folderName);
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		return myFile;
	}

	public static File createFileReturnPath(String folderName,
			String childFileName) {
		File myFile = new File(createFolderReturnPath(folderName),
				childFileName);
		try {
			// createNewFile leaves an existing file untouched and returns false, so an existing
			// file is still returned; only an IOException makes the result null.
			myFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			myFile = null;
		}
		return myFile;
	}

	/**
	 * These camera path helpers create only the folder; the returned File names a file that may
	 * not exist yet.
	 */
	public static File createAddDriverCameraPath(String fileChildPath) {
		return new File(createFolderReturnPath("register"),
				fileChildPath);
	}

	public static File createFaceCameraPath(String fileChildPath) {
		return new File(createFolderReturnPath("Face"), fileChildPath);
	}

	public static File createAddCarCameraPath(String fileChildPath) {
		return new File(createFolderReturnPath("AddCarPhoto"),
				fileChildPath);
	}

	/**
	 * 创建头像路径
	 * 
	 * @param fileChildPath
	 * @return
	 */
	public static File createHeadPortraitPath(String fileChildPath) {
		return new File(createFolderReturnPath("HeadPortrait"),
				fileChildPath);
	}

	/**
	 * 创建反馈路径
	 * 
	 * @param fileChildPath
	 * @return
	 */
	public static File createFeedbackPath(String fileChildPath) {
		return new File(createFolderReturnPath("Feedback"),
				fileChildPath);
	}

	// ---------------------------------初始化文件夹与文件路径end--------------------------------------------

	// ------------------------------------压缩解压 begin-----------------------------------

	/**
	 * 压缩字符串
	 * 
	 * @param str
	 * @return
	 * @throws IOException
	 */
	public static String compress(String str) throws IOException {
		// Null and empty input come back as is, without gzip framing, and uncompress passes them
		// through the same way.
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// Encodes with the platform default charset, the same one uncompress uses when it turns
		// the inflated bytes back into a String.
		gzip.write(str.getBytes());
		gzip.close();
		// The gzip bytes are turned into a String with ISO-8859-1, which maps every byte to one
		// char, so uncompress, which encodes with ISO-8859-1, gets the same bytes back.
		return out.toString("ISO-8859-1");

	}

	/**
	 * 解压缩
	 * 
	 * @param str
	 * @return
	 * @throws IOException
	 */
	public static String uncompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(
				str.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		// read returns -1 at the end of the gzip data, so the loop copies every chunk of up to 256
		// bytes.
		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toString();
	}

	// ------------------------------------压缩解压 end-----------------------------------

	/**
	 * 功能描述：判断文件是否存在
	 * 
	 * @param strFileName
	 * @return
	 */
	public static boolean isAlFileExist(String strFileName) {
		// Stays false when building the File throws, as it does for a null name.
		boolean result = false;
		try {
			File file = new File(strFileName);
			result = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 功能描述：判断文件大小
	 * 
	 * @param strFileName
	 * @return
	 */
	public static boolean isSizeNoNull(String strFileName, int size) {
		boolean result = false;
		File file = new File(strFileName);
		// B  1024   KB  1024  MB
		long fileS = file.length();
		// Compares whole kilobytes by integer division: with size 1, a 2047-byte file gives 1 and
		// returns false, a 2048-byte file gives 2 and returns true; a missing file has length 0.
		if((fileS/1024)>size){
			result= true;
		}else{
			result=false;
		}
		return result;
	}

	/**
	 * 功能描述：获取文件大小
	 *
	 * @param strFileName 文件路径+文件名
	 * @return
	 */
	public static long getFileSize(String strFileName) {
		long lSize = 0;
		try {
			// Null, blank and missing names all give 0, so 0 does not tell an empty file from an
			// absent one.
			if (strFileName == null || strFileName.trim().equals("")) {
				lSize = 0;
			} else {
				File file = new File(strFileName);
				if (file.exists()) {
					lSize = file.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			lSize = 0;
		}
		return lSize;
	}

	/**
	 * 功能描述：格式化文件大小
	 *
	 * @param lSize
	 * @return String
	 */
	public static String FormetFileSize(long lSize) {
		// "#.00" always prints two decimals: 512 gives "512.00B", and 1536 gives 1536/1024 = 1.5,
		// printed as "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		// Zero is handled apart because "#.00" would print it with no digit before the point.
		if (lSize == 0L) {
			fileSizeString = "0B";
		} else if (lSize < 1024) {
			fileSizeString = df.format((double) lSize) + "B";
		} else if (lSize < 1048576) {
			fileSizeString = df.format((double) lSize / 1024) + "KB";
		} else if (lSize < 1073741824) {
			fileSizeString = df.format((double) lSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) lSize / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * Overwrites any file at filePath and returns the File even when the write failed; the buffer
	 * is flushed before close so its last bytes reach the file.
	 */
	public static File getFileFromBytes(byte[] b, String filePath) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			file = new File(filePath);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Shared by every logWriteAddTime call and built on first use.
	 */
	private static DateFormat formatter;

	public static void logWriteFile(Context ctx, String context) {
		try {
			SharedPreferences mySharedPreferences = ctx.getSharedPreferences(
					"text", Activity.MODE_PRIVATE);
			// With the empty default nothing is written until a name has been stored under
			// "logFileName".
			String logFileName = mySharedPreferences
					.getString("logFileName", "");
			String filrPath = getAPPLogFileRootPath() + logFileName;
			long fileSize = getFileSize(filrPath);
			// Once the file passes 5 MB (5,242,880 bytes) new entries are dropped and only a log
			// line is printed.
			if (fileSize > (1024 * 1024 * 5)) {
				LogUtil.e("大于5M", "大于5M");
			} else if (!logFileName.equals("")
					&& Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
				// Each entry starts with CRLF, so entries sit on separate lines and the file
				// begins with an empty one.
				context = "\r\n" + context;
				FileOutputStream fos = new FileOutputStream(filrPath, true);
				fos.write(context.getBytes());
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void logWriteAddTime(Context ctx, String context) {
		try {
			if (null == formatter) {
				formatter = new SimpleDateFormat("MM_dd_HH_mm_ss");
			}
			// The pattern gives month, day, hour, minute and second joined by underscores, with no
			// year.
			String paramSDFString = formatter.format(new Date());
			logWriteFile(ctx, context + "time:" + paramSDFString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述：拷贝文件
	 * 
	 * @param primaryPath 源文件路径
	 * @param destPath 目标文件路径
	 * @return
	 */
	public static boolean copyFileChannel(String primaryPath, String destPath) {
		boolean result = false;
		if (primaryPath != null && destPath != null) {
			File fromFile = new File(primaryPath);
			if (fromFile.exists()) {
				// Identical paths count as success without copying.
				if (primaryPath.equals(destPath)){
					result = true;
				}else{
					File toFile = new File(destPath);
					if (toFile != null && toFile.exists()) {
						// An existing destination is removed and created again empty before the
						// copy.
						toFile.delete();
					}
					try {
						toFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					FileInputStream s1 = null;
					FileOutputStream s2 = null;
					FileChannel c = null;
					FileChannel o = null;
					try {
						s1 = new FileInputStream(primaryPath);
						s2 = new FileOutputStream(toFile);
						c = s1.getChannel();
						o = s2.getChannel();
						// transferTo runs once over the source's full size; result turns true when
						// it returns, and errors while closing afterwards leave it true.
						c.transferTo(0, c.size(), o);
						result = true;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// An open or transfer error returns false at once.
						return result;
					} catch (IOException e2) {
						e2.printStackTrace();
						return result;
					}
					try {
						s1.close();
						s2.close();
						c.close();
						o.close();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
				}
				
			}
		}
		return result;
	}
	
	/**
	 * Copies a folder tree recursively and returns -1 only when oldPath is missing, otherwise 0
	 * whatever the nested copies return. Child names are appended straight to newPath, so it needs
	 * a trailing separator: copyFiles("/a/", "/b/") copies /a/x.txt to /b/x.txt and /a/d/y.txt to
	 * /b/d/y.txt.
	 */
	public static int copyFiles(String oldPath, String newPath) {
		int reCount = 0;
		File oldFile = new File(oldPath);
		if (oldFile.exists()) {
			// listFiles returns null when oldPath is a file or cannot be read, and the loop below
			// is then skipped.
			File[] existsFile = oldFile.listFiles();
			File newF = new File(newPath);
			if (!newF.exists()) {
				/* 如果文件夹不存在,先创立文件 */
				newF.mkdirs();
			}
			for (int i = 0; existsFile != null && i < existsFile.length; i++) {
				if (existsFile[i].isDirectory()) {
					copyFiles(existsFile[i].getPath() + "/", newPath
							+ existsFile[i].getName() + "/");
				} else {
					/* 如果是文件 */
					copyFile(existsFile[i].getPath(),
							newPath + existsFile[i].getName());
				}
			}
		} else {
			reCount = -1;
		}
		return reCount;
	}

	/**
	 * Copies in 1024-byte chunks; returns 0 on success or -1 on any exception, keeping whatever
	 * was already written.
	 */
	public static int copyFile(String oldName, String newName) {
		int reCode = 0;
		try {
			InputStream fosfrom = new FileInputStream(oldName);
			OutputStream fosto = new FileOutputStream(newName);
			/* 申请一个byte数组做缓存 */
			byte bt[] = new byte[1024];
			int c;
			/* 读取数据到byte数组里，并返回读取的数量给c。当c为小于等于0时，表示读取完毕 */
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
		} catch (Exception e) {
			reCode = -1;
		}
		return reCode;
	}
	
	/**
	 * Counts direct entries only; a missing path, a plain file or an exception gives 0.
	 */
	public static int getChildFileNumber(String filePath) {
		int retVal = 0;
		try {
			File dir = new File(filePath);
			if (dir.exists()) {
				// 如果是文件夹
				if (dir.isDirectory()) {
					// 得到文件夹下的文件
					File[] files = dir.listFiles();
					retVal = files.length;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Null or empty paths, missing paths and plain files give an empty array instead of null.
	 */
	public static File[] getChildFile(String filePath) {
		File[] retVal = null;
		try {
			retVal = new File[] {};
			if ((null != filePath) && (!filePath.equals(""))) {
				File dir = new File(filePath);
				if (dir.exists()) {
					// 如果是文件夹
					if (dir.isDirectory()) {
						// 得到文件夹下的文件
						File[] files = dir.listFiles();
						retVal = files;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Deletes recursively: children are always removed with their folders, while isDeleteFolder
	 * decides only whether the top folder goes too, so deleteFile(dir, false) empties dir and
	 * keeps it. A plain file is deleted whatever the flag.
	 */
	public static void deleteFile(String filePath, boolean isDeleteFolder) {
		if (null == filePath)
			return;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				// 如果是文件夹
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (File childFile : files) {
						deleteFile(childFile + "", true);
					}
					// 如果需要删除文件夹
					if (isDeleteFolder) {
						file.delete();
					}
				} else {
					if (file.exists()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
