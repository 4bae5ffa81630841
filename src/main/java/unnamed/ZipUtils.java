/*
 * Lists, extracts and creates ZIP archives with java.util.zip. Listing copies all entries into
 * memory and closes the archive before returning. Entry names and comments are re-decoded through
 * GB2312 and ISO-8859-1 byte round trips. The two extract methods map each entry name onto the
 * target folder, refuse any entry whose canonical path leaves that folder via isInsideDir, and
 * copy its bytes. zipFiles and zipFilesWithComment pass each given file or folder through
 * addToZip.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 描述:zip压缩和解压缩工具类
 * 
 */
public class ZipUtils{

	private static final int BUFFER_SIZE = 1024;


	/**
	 * 功能:列出ZIP文件中的所有条目或文件
	 * @param zipFile ZIP文件
	 * @return 返回包含ZIP文件所有条目的Enumeration
	 */
	public static Enumeration<?> listZipEntries(File zipFile) throws IOException{
		ZipFile zip = new ZipFile(zipFile);
		// Collections.list drains the entries into a list before close, so the returned
		// enumeration stays readable after the archive is closed.
		Enumeration<?> entries = Collections.enumeration(Collections.list(zip.entries()));
		zip.close();
		return entries;
	}
	
	/**
	 * 功能:列出ZIP文件中的所有条目或文件
	 * @param zipFile ZIP文件
	 * @return 返回包含ZIP文件所有条目名称的ArrayList
	 */
	public static ArrayList<String> listEntryNames(File zipFile) throws IOException{
		ArrayList<String> names = new ArrayList<String>();
		Enumeration<?> entries = listZipEntries(zipFile);
		
		while(entries.hasMoreElements()){
			ZipEntry ze = (ZipEntry)entries.nextElement();
			
			//编码转换
			names.add(getEntryName(ze));
		}
		
		return names;
	}
	
	/**
	 * 功能:ZIP文件中的条目的注释
	 * @param ze ZipEntry
	 * @return 返回对应ze实例的注释
	 * @throws UnsupportedEncodingException 
	 */
	public static String getEntryComment(ZipEntry ze) throws UnsupportedEncodingException{
		// An entry with no comment gives null.
		if (ze.getComment() == null) {
			return null;
		}
		// The comment's characters are encoded as GB2312 bytes, and those bytes are read back as
		// ISO-8859-1, one character per byte.
		return new String(ze.getComment().getBytes("GB2312"),"8859_1");
	}
	
	/**
	 * 功能:ZIP文件中的条目的名称
	 * @param ze ZipEntry
	 * @return 返回对应ze实例的条目名称
	 * @throws UnsupportedEncodingException 
	 */
	public static String getEntryName(ZipEntry ze) throws UnsupportedEncodingException{
		// Same byte round trip as getEntryComment, applied to the entry name.
		return new String(ze.getName().getBytes("GB2312"),"8859_1");
	}

	/**
	 * Sample driver that zips a fixed set of folders and files from one folder into one archive.
	 * I/O errors are only printed.
	 */
	public static void main(String[] args) {

		try {
			Collection<File> files = new ArrayList<File>();
			files.add(new File("C:\\test\\assets"));
			files.add(new File("C:\\test\\lib"));
			files.add(new File("C:\\test\\res"));
			files.add(new File("C:\\test\\AndroidManifest.xml"));
			files.add(new File("C:\\test\\classes.dex"));
			files.add(new File("C:\\test\\resources.arsc"));
			
			zipFiles(files, new File("C:\\test.apk"));
			
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 功能:解压缩ZIP文件并保留ZIP中相对路径，已存在的文件跳过
	 * @param zipFile ZIP文件
	 * @param extPath 解压缩的文件夹路径
	 * @return void
	 */
	public static void extractAll(File zipFile, String extPath)
			throws IOException {
		int count = -1;

		File file = null;
		InputStream is = null;
		OutputStream os = null;

		if (!new File(extPath).exists()) {
			new File(extPath).mkdirs();
		}

		// The base folder goes through the same ISO-8859-1 to GB2312 conversion as each entry
		// path, so isInsideDir compares paths that were converted the same way.
		File baseDir = new File(new String((extPath + File.separator).getBytes("8859_1"),"GB2312"));

		ZipFile zip = new ZipFile(zipFile);
		for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			is = zip.getInputStream(entry);
			String name = entry.getName();
			name = extPath + File.separator + name;
			//编码转换
			name = new String(name.getBytes("8859_1"),"GB2312");
			file = new File(name);

			// An entry such as "../x" resolves outside the base folder, so extraction stops with
			// an IOException after closing the entry stream and the archive. Entries written
			// before it remain.
			if (!isInsideDir(baseDir, file)) {
				is.close();
				zip.close();
				throw new IOException("Entry is outside of the target dir: " + entry.getName());
			}

			// An existing path is skipped before anything is written, so files already on disk
			// keep their contents. Otherwise the parent folders are created first.
			if (!file.exists()) {
				new File(file.getParent()).mkdirs();
			} else {
				continue;
			}

			// A folder entry becomes a folder; every other entry is written as a file.
			if (entry.isDirectory()){
				file.mkdir();
				continue;
			}
			
			file.createNewFile();
			os = new FileOutputStream(file);

			byte[] buffer = new byte[BUFFER_SIZE];
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}

			is.close();
			os.close();
		}
		zip.close();
	}

	/**
	 * 功能:解压缩ZIP文件中包含指定字符串的条目
	 * @param zipFile ZIP文件
	 * @param extPath 解压缩的文件夹路径
	 * @param template 包含相应的字符串
	 * @return 返回找到的文件集合
	 */
	public static ArrayList<File> extractMatching(File zipFile, String extPath,
			String template) throws IOException{
		int count = -1;
		
		File file = null;
		InputStream is = null;
		OutputStream os = null;

		ArrayList<File> extractedFiles = new ArrayList<File>();

		// Unlike extractAll, this creates only the last level of extPath, with mkdir.
		if (!new File(extPath).exists()) {
			new File(extPath).mkdir();
		}

		File baseDir = new File(new String((extPath + File.separator).getBytes("8859_1"),"GB2312"));

		ZipFile zip = new ZipFile(zipFile);
		for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
				
			String name = entry.getName();
			
			// Matching uses the raw entry name before any encoding conversion. Folder entries are
			// skipped; the folders of the files are made as they are written.
			if(entry.getName().contains(template) && !entry.isDirectory()){
				is = zip.getInputStream(entry);
				
				name = extPath + File.separator + name;
				//编码转换
				name = new String(name.getBytes("8859_1"),"GB2312");
				file = new File(name);

				if (!isInsideDir(baseDir, file)) {
					is.close();
					zip.close();
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}

				// An existing file is not skipped here: the FileOutputStream below truncates and
				// overwrites it.
				if (!file.exists()) {
					new File(file.getParent()).mkdirs();				
						file.createNewFile();
				}

				os = new FileOutputStream(file);

				byte[] buffer = new byte[BUFFER_SIZE];
				while ((count = is.read(buffer)) > 0) {
					os.write(buffer, 0, count);
				}

				is.close();
				os.close();
				
				// The returned list holds matched files in archive entry order and is empty when
				// nothing matches.
				extractedFiles.add(file);
			}
		}
		zip.close();

		return extractedFiles;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
	 * the base before the prefix test, so with base "/out/a" the file "/out/ab/f" fails while
	 * "/out/a/f" passes. The base folder itself counts as inside.
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(basePath)) {
			return true;
		}
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return filePath.startsWith(basePath);
	}

	/**
	 * 功能:将单个文件或文件夹压缩成zip文件
	 * @param resFile 需要压缩的文件dir 
	 * @param zipout zip输出流
	 * @param rootpath 相对根路径
	 * @return void
	 */
	private static void addToZip(File resFile,ZipOutputStream zipout,String rootpath)throws IOException{
 	    //构建entry时，需要相对于之前的目录
		rootpath = rootpath+(rootpath.trim().length()==0?"":"/")+resFile.getName();
		//编码转换
		rootpath = new String(rootpath.getBytes("utf-8"),"utf-8");
 	    // By this point rootpath is the entry path: a top-level folder "res" gives "res", and its
 	    // file "a.png" gives "res/a.png". Folders only recurse and get no entry of their own, so
 	    // an empty folder leaves nothing in the archive.
 	    if(resFile.isDirectory()){
 	      File[] fileList = resFile.listFiles();
 	      for (File file : fileList) {
 	    	  addToZip(file,zipout,rootpath);
 	      }
 	    }
 	    else{
 	      byte buffer[] = new byte[BUFFER_SIZE];
 	      BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile),BUFFER_SIZE);
 	      //putNextEntry指向压缩文件中的文件名
 	      zipout.putNextEntry(new ZipEntry(rootpath));
 	      int realLength;
 	      while((realLength = in.read(buffer)) != -1){
 	        zipout.write(buffer, 0, realLength);
 	      }
 	      in.close();
 	      zipout.flush();
 	      zipout.closeEntry();
 	    }
 	}

	/**
	 * 功能:把文件列表压缩到zip文件
	 * @param resFileList 需要压缩的文件dir 
	 * @param zipFile 压缩的目标文件
	 * @return void
	 */
	public static void zipFiles(Collection<File> resFileList, File zipFile)throws IOException {
		// Each given file or folder becomes a top-level entry named after itself. close writes the
		// archive's central directory, so the file is a complete archive only after it.
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
				zipFile), BUFFER_SIZE));
		//添加相对根路径
		for (File resFile : resFileList) {
		 	addToZip(resFile,zipout,"");
		}	 
		 	zipout.close();
	}

	/**
	 * 功能:把文件列表压缩到zip文件并追加自定义注释
	 * @param resFileList 需要压缩的文件dir 
	 * @param zipFile 压缩的目标文件
	 * @param comment 注释
	 * @return void
	 */
	public static void zipFilesWithComment(Collection<File> resFileList, File zipFile, String comment)throws IOException {
	 	ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
            zipFile), BUFFER_SIZE));
	 	// 添加相对根路径
	 	for (File resFile : resFileList) {
	 		addToZip(resFile, zipout, "");
	 	}
	 		// The comment is set before close because ZipOutputStream writes it with the central
	 		// directory when the stream is finished.
	 		zipout.setComment(comment);
	 			zipout.close();
	}
	
}
