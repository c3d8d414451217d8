/*
 * Checks a UX package for extra files appended after its main body, writes them out beside it and
 * then cuts the package back to that body. checkUXFile drives the work: analysisUX fills the
 * shared externalFiles list, and saveSourceFiles then reads it, so the two must run in that order
 * on the same instance. Truncation comes last because the appended data is read from this same
 * file.
 */
package com.obvelia.lock.plugs.unlocker.ux.decode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class UXDecompress {
	private static UXDecompress decompress;
	List<ExternalFile> externalFiles = null;

	static final int[] L_CZIP_KEY = { 0x00, 0x00, 0x00, 0x00 };
	static final int[] ZY_CZIP_KEY = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	public static UXDecompress getUXDecompressInstance() {
		if (decompress == null) {
			decompress = new UXDecompress();
		}
		return decompress;
	}

	/**
	 * Only result 2 leads to any work; missing, short, plain or 4-byte-tail files (results -2, -1,
	 * 0 and 1) are left untouched.
	 */
	public void checkUXFile(String uxFile) {
		int result = analysisUX(uxFile);
		if (result == -1 || result == 0)
			return;
		else if (result == 1) {
		} else if (result == 2) {
			saveSourceFiles(uxFile);
			try {
				truncateFile(uxFile, getUXActualSize(uxFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * XORs the four bytes at offset 12 with L_CZIP_KEY, joins them little-endian (byte i shifted
	 * by 8*i) and adds 0x278 to get the length of the main body.
	 */
	private long getUXActualSize(String uxFile) {
		long headerSize = 0x278;
		byte[] bytes = getBytes(12, 4, uxFile);
		long size = 0;
		int[] sizes = new int[4];
		for (int i = 0; i < bytes.length; i++) {
			sizes[i] = ((bytes[i] & 0xff) ^ L_CZIP_KEY[i] & 0xff);
			size += sizes[i] << (i * 8);
		}
		size += headerSize;
		return size;
	}

	/**
	 * 取得外部文件的长度
	 * 
	 * @param bytes
	 * @param length
	 * @return
	 */
	private long getLength(byte[] bytes, int length) {
		// Little-endian: bytes {0x10, 0x02, 0, ...} give 0x10 + (0x02 << 8) = 528.
		int[] sizes = new int[length];
		long size = 0;
		for (int i = 0; i < length; i++) {
			sizes[i] = (bytes[i] & 0xff);
			size += sizes[i] << (i * 8);
		}
		return size;
	}

	private String getName(byte[] bytes, int start, int length) {
		String name;
		char[] chars = new char[length];
		int i = start;
		int j = 0;
		StringBuffer sb = null;
		// Stops at the first NUL byte or after length bytes, whichever comes first; each byte is
		// cast straight to a char with no charset decoding.
		while (i < start + length && (bytes[i] & 0xff) != 0) {
			chars[i - start] = (char) bytes[i];
			i++;
			j++;
		}
		sb = new StringBuffer();
		for (i = 0; i < j; i++)
			sb.append(chars[i]);
		name = sb.toString();
		return name;
	}

	/**
	 * 分析ux文件
	 * 
	 * @param uxFile
	 * @return -2: file not exist -1: 文件不完整 0: 只有ux文件 1: 只有zy文件 2: 有ux文件也有zy文件
	 */
	private int analysisUX(String uxFile) {
		int result;
		File file = new File(uxFile);
		long uxFileSize, realUXFileSize;
		if (file.exists()) {
			uxFileSize = file.length();
			realUXFileSize = getUXActualSize(uxFile);
			if (uxFileSize < realUXFileSize) {
				result = -1;
			} else if (uxFileSize == realUXFileSize) {
				result = 0;
			} else {
				// A tail of exactly 4 bytes is result 1; any other longer tail is read as a file
				// table.
				if (uxFileSize - realUXFileSize == 4) {
					result = 1;
				} else {
					externalFiles = new ArrayList<ExternalFile>();
					byte[] bytes = null;
					int i = 0;
					while (true) {
						// Each 32-byte record holds an 8-byte little-endian size followed by a
						// 24-byte name. Running out of file before a UXZY marker is found counts
						// as incomplete.
						long pos = realUXFileSize + i * 32;
						if (pos + 4 > uxFileSize)
							return -1;
						bytes = getBytes(pos, 4, uxFile);
						if (bytes == null || isOver(bytes))
							break;
						bytes = getBytes(pos, 32, uxFile);
						ExternalFile file2 = new ExternalFile(getLength(bytes,
								8), getName(bytes, 8, 24));
						externalFiles.add(file2);
						i++;
					}
					result = 2;
				}
			}
		} else {
			result = -2;
		}
		return result;
	}

	class ExternalFile {
		String fileName;
		long fileSize;

		public ExternalFile(long fileSize, String fileName) {
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		@Override
		public String toString() {
			return String.format("fileName[%s] , fileSize[%s]", fileName,
					fileSize);
		}
	}

	private void saveSourceFiles(String uxFile) {
		File file = new File(uxFile);
		File parentF = file.getParentFile();
		if (file.exists()) {
			int size = externalFiles.size();
			// Data starts after the table and its 4-byte marker. Each later entry begins where the
			// previous one ends, so sizes 100 and 50 put the second file at base + 100.
			long pos = getUXActualSize(uxFile) + 4 + size * 32;
			for (int i = 0; i < externalFiles.size(); i++) {
				// The entry name is appended to the parent path with no separator inserted.
				File file2 = new File(parentF.getAbsolutePath()
						+ externalFiles.get(i).fileName);
				pos += i - 1 >= 0 ? externalFiles.get(i - 1).fileSize : 0;
				// Entries that resolve outside the package directory are skipped; the offset has
				// already been advanced for them.
				if (!isInside(parentF, file2))
					continue;
				File f = file2.getParentFile();
				if (!f.exists())
					f.mkdir();
				byte[] bytes = getBytes(pos, (int) externalFiles.get(i).fileSize,
						uxFile);
				byte2File(bytes,
						parentF.getAbsolutePath() + externalFiles.get(i).fileName);
			}
		}
	}

	private boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void byte2File(byte[] buf, String outPath) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outPath);
			out.write(buf);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean isOver(byte[] bytes) {
		char chars[] = new char[4];
		for (int i = 0; i < 4; i++) {
			chars[i] = (char) bytes[i];
		}
		if (String.copyValueOf(chars).equals("UXZY"))
			return true;
		return false;
	}

	/**
	 * Skips to pos and reads up to size bytes into a new array; null comes back if the file cannot
	 * be opened.
	 */
	private byte[] getBytes(long pos, int size, String uxPath) {
		byte[] bytes = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(uxPath);
			bytes = new byte[size];
			fis.skip(pos);
			fis.read(bytes, 0, size);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	public void truncateFile(String path, long newSize) throws IOException {
		// Append mode keeps the existing contents when the file is opened, so truncate does the
		// cutting. A negative size makes truncate throw IllegalArgumentException, which is
		// swallowed.
		FileChannel outChan = new FileOutputStream(path, true).getChannel();
		try {
			outChan.truncate(newSize);
			outChan.close();
		} catch (IllegalArgumentException e) {
			return;
		}
	}
}
