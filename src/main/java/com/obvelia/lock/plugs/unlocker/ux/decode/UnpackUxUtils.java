/*
 * Installs a UX package into its own directory under Constant.FILE_UXLOCK_UX. exec moves the
 * source file there as <name>.ux, lets UXDecompress write out and strip any appended files, and
 * then calls initFiles to sort the extracted photo folder into image and wallpaper folders. Any
 * exception makes exec return false.
 */
package com.obvelia.lock.plugs.unlocker.ux.decode;

import com.evvalio.unlock.Constant;
import com.obvelia.common.utils.StringUtils;

import java.io.File;

/**
 * 解析ux包
 * 
 */
public class UnpackUxUtils {

	public static UnpackUxUtils mDecodeUxUtils;

	public static UnpackUxUtils getInstance() {
		if (mDecodeUxUtils == null) {
			mDecodeUxUtils = new UnpackUxUtils();
		}
		return mDecodeUxUtils;
	}

	private static final String TAG = UnpackUxUtils.class.getSimpleName();

	public boolean exec(String srcUxFile, String dstName) {
		boolean flag = false;

		try {
			String dstFilePath = Constant.FILE_UXLOCK_UX + dstName
					+ File.separator;
			File dstFile = new File(dstFilePath);
			if (!dstFile.exists()) {
				dstFile.mkdirs();
			}
			String dstUxFile = dstFilePath + dstName + ".ux";
			// renameTo moves the file rather than copying it; if the move fails, nothing else is
			// done and false is returned.
			if (!renameFile(srcUxFile, dstUxFile)) {
				return flag;
			}
			UXDecompress.getUXDecompressInstance().checkUXFile(dstUxFile);
			initFiles(dstFilePath, dstName);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 重命名指定文件
	 * 
	 * @param oldPath
	 *            原来的文件地址
	 * @param newPath
	 *            新的文件地址
	 * @return 是否重命名成功
	 */
	public boolean renameFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		return oldFile.renameTo(newFile);
	}

	public void initFiles(String file, String uxName) {

		// Subfolder names are appended to file directly, so file must end with a separator, as the
		// path built in exec does.
		String wallpaperPath = new StringBuffer(file).append("wallpaper")
				.toString();
		String imagePath = new StringBuffer(file).append("image").toString();
		String photoPath = new StringBuffer(file).append("photo").toString();
		File wallpaperFile = new File(wallpaperPath);
		File imageFile = new File(imagePath);
		File photoFile = new File(photoPath);
		wallpaperFile.mkdirs();
		imageFile.mkdirs();
		if (photoFile.exists()) {
			String[] list = photoFile.list();
			for (int i = 0; i < list.length; i++) {
				String fileName = list[i];
				fileName = StringUtils.replaceBlank(fileName);
				// The checks run in this order. preview.jpg becomes image/<uxName>.jpg. Names
				// containing pre_1 or pre_2 go into image even if they also contain wallpaper.
				// Other names containing wallpaper go into wallpaper, and anything else stays
				// where it is.
				if (fileName.equals("preview.jpg")) {
					renameFile(
							new StringBuffer(file).append("photo")
									.append(File.separator).append(fileName)
									.toString(),
							new StringBuffer(file).append("image")
									.append(File.separator).append(uxName)
									.append(".jpg").toString());
				} else if (fileName.contains("pre_1")
						|| fileName.contains("pre_2")) {
					renameFile(
							new StringBuffer(file).append(File.separator)
									.append("photo").append(File.separator)
									.append(fileName).toString(),
							new StringBuffer(imagePath).append(File.separator)
									.append(fileName).toString());
				} else if (fileName.contains("wallpaper")) {// 如果有，则说明解析出的有图片文件
					renameFile(
							new StringBuffer(file).append("photo")
									.append(File.separator).append(fileName)
									.toString(),
							new StringBuffer(file).append("wallpaper")
									.append(File.separator).append(fileName)
									.toString());
				}
			}
		}
		// File.delete removes a directory only when it is empty, so photo survives if any entry
		// was left in it.
		photoFile.delete();
	}
}
