/*
 * Saves an InputStream to a file by writing a sibling temp path (the target path plus ".tmp") and
 * then renaming it onto the target. saveStream rewrites the temp file from scratch.
 * saveStreamResumable keeps an existing temp file and appends to it once the file's last 1024
 * bytes match the stream's first 1024 bytes. Both methods close the given stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class DownloadFileWriter
{
	
	private static final int BUFFER_SIZE = 1024;
	
	/**
	 * 目标保存文件路径。
	 */
	private String savePath;
	/**
	 * 临时文件 。
	 */
	private String tempPath;
	
	private DownloadFileWriter(String fileSavePath)
	{
		savePath = fileSavePath;
		tempPath = fileSavePath +".tmp";
	}
	
	/**
	 * 创建 DownloadFileWriter 实例。
	 *
	 *
	 * @param fileSavePath
	 * 			String 保存的文件路径。
	 *
	 * @return
	 * 			DownloadFileWriter 实例。
	 */
	public static DownloadFileWriter create(String fileSavePath) {
		
		return new DownloadFileWriter(fileSavePath);
	}
	
	/**
	 * Returns the target file, or null for a null stream, a copy failure or a target missing after
	 * the rename. The temp file is opened without append, so earlier contents are overwritten.
	 */
	public File saveStream(InputStream is) {
		
		File tempFile = new File(tempPath);
		if (!tempFile.exists()) {
			tempFile.getParentFile().mkdirs();
		}
		
		FileOutputStream fos = null;
		if (is == null) {
			if (is != null) {
				try {
					is.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		try {
			fos = new FileOutputStream(tempFile);
			
			int bytesRead = 0;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((bytesRead = is.read(buffer)) != -1) {
				
				fos.write(buffer, 0, bytesRead);
			}
			fos.flush();
			
		} catch (IOException e) {
			// On a copy failure the finally block still closes both streams, and the partial temp
			// file stays on disk.
			e.printStackTrace();
			return null;
		} finally {
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (fos != null) {
				try {
				    fos.flush();
					fos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Rename and return run only after a full copy; a failed copy returns null above.
		tempFile.setLastModified(System.currentTimeMillis());
		File file = new File(savePath);
		tempFile.renameTo(file);
		if(file.exists()){
			tempFile.delete();
			return file;
		}else{
			tempFile.delete();
			return null;
		}
	}
	
	/**
	 * An empty temp file receives the whole stream. A non-matching one is deleted, and a
	 * RuntimeException asks the caller to retry with a fresh stream. A failed rename returns null
	 * and keeps the temp file.
	 */
	public File saveStreamResumable(InputStream is) throws Throwable {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try{
            File tempFile = new File(tempPath);
            // A folder in the temp path's place is removed so a file can be created there.
            if(tempFile.isDirectory()){
            	IoUtils.deleteRecursively(tempFile);
            }
            if (!tempFile.exists()) {
				File parentDir = tempFile.getParentFile();
				if(parentDir.exists() || parentDir.mkdirs()){//父级目录必须正常
                tempFile.createNewFile();
                }
            }
            final long tempFileLength = tempFile.length();
            if (tempFileLength > 0) {
                int headerSize = 1024;
                // Example: a 5000-byte temp file gives offset 3976, so its bytes 3976-4999 are
                // compared with the stream's first 1024. A file of 1024 bytes or fewer gives
                // offset zero or less and is discarded.
                final long offset = tempFileLength - headerSize;
                if(offset>0) {
                    fis = new FileInputStream(tempFile);
                    byte[] tempFileHeader = IoUtils.readChunk(fis, offset, headerSize);
                    byte[] streamHeader = IoUtils.readChunk(is, 0, headerSize);
                    if (!Arrays.equals(streamHeader,tempFileHeader)) { // 临时文件末尾与数据流开头不一致，无法续传
                        IoUtils.closeQuietly(fis);
                        fis = null;
                        IoUtils.deleteRecursively(tempFile);
                        throw new RuntimeException("need retry");
                    }
                }else{
                    IoUtils.deleteRecursively(tempFile);
                    throw new RuntimeException("need retry");
                }
            }
            IoUtils.closeQuietly(fis);
            fis = null;
            bis = new BufferedInputStream(is);
			// The temp file is reopened for append; the overlapping bytes were already read off the
			// stream by the check above.
			bos = new BufferedOutputStream(new FileOutputStream(tempFile, true));
			int bytesRead = 0;
			byte[] buffer = new byte[4096];
			while ((bytesRead = bis.read(buffer)) != -1) {
				// A vanished parent folder is recreated and the copy aborts with an IOException.
				if(!tempFile.getParentFile().exists()){//父目录已不存在
					tempFile.getParentFile().mkdirs();
					throw new IOException("parent be deleted!");
				}
				bos.write(buffer, 0, bytesRead);
			}
            bos.flush();
			IoUtils.closeQuietly(bis);
			IoUtils.closeQuietly(bos);
            File file = new File(savePath);
            if(tempFile.renameTo(file)) {
                tempFile.delete();
                return file;
            } else {
                return null;
            }
        }finally {
			IoUtils.closeQuietly(fis);
			IoUtils.closeQuietly(bis);
			IoUtils.closeQuietly(bos);
		}
	}
}
