/*
 * Drives making a custom lock-screen picture from a user photo and a 480x854 template. The
 * constructor derives every output path into a DIVBean and measures the screen through
 * CutOutUtils. A photo comes either from the camera, which writes to the DIVBean photo path that
 * getBitmapBySelectFromCarmer reads back, or from a picker result that getBitmapBySelectFromFolder
 * decodes; both scale it to widthPhone and turn it by its EXIF angle. getMoudleBitmap fits the
 * template to the screen and records the trim that saveScreenImage later reuses when it snapshots
 * the edited layout, composes it onto the template, and writes the lock-screen, preview and user
 * images.
 */
package com.evvalio.unlock.diy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evvalio.unlock.Constant;

import java.io.File;
import java.io.IOException;

public class DiyMaker {

	/**
	 * Size of the template and of the saved lock-screen picture; getMoudleBitmap only accepts
	 * templates of exactly this size.
	 */
	private static final int diypic_width = 480;
	private static final int diypic_height = 854;
	/**
	 * Size the preview image is regenerated to when saving.
	 */
	private static final int preview_width = 144;
	private static final int preview_height = 240;
	/** 背景图内容距离上面的像素 **/
	private static final int DIY_TOP_SIZE = 5;
	private static final String TAG = DiyMaker.class.getSimpleName();
	private Activity activity;
	private int widthPhone;
	private String moudle_name;
	private String moudle_pr_name;
	private DIVBean divBean;
	private CutOutUtils cutOutUtils;

	/**
	 * widthPhone is the width photos are scaled to and the divisor when the snapshot is shrunk to
	 * 480 wide, so it must be positive.
	 */
	public DiyMaker(Activity activity, String moudle_name,
			String moudle_pr_name, String moudleDirPrefix, int widthPhone) {
		this.activity = activity;
		this.widthPhone = widthPhone;
		this.moudle_name = moudle_name;
		this.moudle_pr_name = moudle_pr_name;
		setDivBean(moudle_name, moudle_pr_name, moudleDirPrefix);
		cutOutUtils = new CutOutUtils(activity);
	}

	/**
	 * Every path sits under Constant.FILE_UXLOCK_PATH/content: the camera photo goes in the
	 * moudle_name folder, and the outputs go in the photo and image subfolders of the
	 * moudle_pr_name folder that resaveFiles creates.
	 */
	private void setDivBean(String moudle_name, String moudle_pr_name,
			String moudleDirPrefix) {
		// 制作后的文件保存路径
		String prouductDir = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_pr_name;
		Log.e(TAG, "制作后文件路径 is : " + prouductDir);

		// 用户保存系统摄像头拍摄的照片
		String photo_save_path = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_name + "/"
				+ moudle_pr_name + ".jpg";
		// 制作后的锁屏路径
		String diyPicturePath = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_pr_name
				+ "/photo/diy_tu1.jpg";
		Log.e(TAG, "製作后鎖屏預覽圖騙地址 is : " + diyPicturePath);

		// 制作后的客户端预览路径
		String diyPreviewPath = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_pr_name
				+ "/image/" + moudle_pr_name + ".png";
		Log.e(TAG, "制作后客户端预览地址 is : " + diyPreviewPath);

		// 用户制作该主题的图片路径
		String diy_user_image_path = Constant.FILE_DIY_USER_IMG_FOULDER
				+ moudle_pr_name;
		divBean = new DIVBean(prouductDir, photo_save_path, diyPicturePath,
				diyPreviewPath, diy_user_image_path);
	}

	/**
	 * 获取模版图片
	 * 
	 * @param modulePath
	 */
	public Bitmap getMoudleBitmap(String modulePath) {
		Bitmap defaultbitmap = BitmapUtils.getLoacalBitmap(modulePath);
		Bitmap moudlebitmap = null;
		// A failed load or any other size returns null.
		if (defaultbitmap != null && defaultbitmap.getWidth() == diypic_width
				&& defaultbitmap.getHeight() == diypic_height) {
			// Must run before saveScreenImage, whose toConformBitmap offsets the layer by the top
			// trim computed here.
			cutOutUtils.calcCutMode(defaultbitmap.getWidth(),
					defaultbitmap.getHeight());
			int widthOld = defaultbitmap.getWidth();
			int heightOld = defaultbitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(cutOutUtils.getScale_w(),
					cutOutUtils.getScale_h());
			// Example on a 720x1184 screen: both trims are -32, so rows 32 to 821 (790 high) are
			// kept and scaled by 1.5 to 720x1185.
			int heightNew = cutOutUtils.getCutOut_top_h() + heightOld
					+ cutOutUtils.getCutOut_button_h();
			moudlebitmap = Bitmap
					.createBitmap(defaultbitmap, 0, -cutOutUtils
							.getCutOut_top_h(), widthOld, heightNew, matrix,
							true);
		}
		return moudlebitmap;
	}

	/**
	 * 打开系统摄像头
	 */
	public void openSystemCarmer(int resultCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its full-size result to this path, and getBitmapBySelectFromCarmer
		// reads the same path once the result arrives.
		File f = new File(divBean.getPhoto_save_path());
		if (!f.exists()) {
			BitmapUtils.createFile(divBean.getPhoto_save_path());
		}
		Uri u = Uri.fromFile(f);
		intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		activity.startActivityForResult(intent, resultCode);
	}

	/**
	 * 打开系统文件夹
	 */
	public void openTheSystemFolder(int resultCode) {
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		// When no app can handle the picker intent, a short toast is shown instead of failing.
		try {
			activity.startActivityForResult(getImage, resultCode);
		} catch (Exception e) {
			Toast.makeText(activity, "该设备不支持", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从文件夹返回的数据中获得bitmap
	 * 
	 * @param data
	 */
	public Bitmap getBitmapBySelectFromFolder(Intent data) {
		Bitmap photoBitmap = null;
		if (data != null) {
			Uri originalUri = data.getData();
			int angle = 0;
			Bitmap mbitmap = null;
			// A null path sends decoding through the URI instead and skips the EXIF rotation.
			String filepath = getFilePathFromUri(originalUri);
			if (filepath != null) {
				angle = getImageFileRotate(filepath);
				boolean need_rotate = false;
				if (angle == 90 || angle == 270) {
					need_rotate = true;
				}
				BitmapUtils.getBitmapFromCard(filepath, need_rotate, widthPhone);
				try {
					mbitmap = BitmapUtils.getBitmapFromCard(filepath,
							need_rotate, widthPhone);
				} catch (Exception e) {
					Log.e("div", "图片发生异常", e);
					return null;
				}
			} else {
				mbitmap = BitmapUtils.getBitmapFromBarry(activity,
						originalUri, widthPhone);
			}

			if (mbitmap != null) {
				Matrix matrix = new Matrix();
				float scale = 0f;
				// For a quarter turn the bitmap's height becomes the width after rotating, so that
				// side is scaled to widthPhone, and rotation is posted after scaling; 1000x2000 at
				// 90 degrees with widthPhone 720 scales by 0.36 to 360x720, then turns to 720x360.
				if (angle == 90 || angle == 270) {
					scale = (float) widthPhone / mbitmap.getHeight();
				} else {
					scale = (float) widthPhone / mbitmap.getWidth();
				}
				matrix.postScale(scale, scale);
				matrix.postRotate(angle);
				photoBitmap = BitmapUtils.getPruBitmap(mbitmap, matrix);
			}

		}
		return photoBitmap;
	}

	/**
	 * 从相机获取返回的照片
	 */
	public Bitmap getBitmapBySelectFromCarmer() {
		Bitmap photoBitmap;
		// Reads EXIF from the file the camera wrote through openSystemCarmer.
		int angle = getImageFileRotate(divBean.getPhoto_save_path());
		boolean need_rotate = false;
		if (angle == 90 || angle == 270) {
			need_rotate = true;
		}
		Bitmap mbitmap;
		try {
			mbitmap = BitmapUtils.getBitmapFromCard(divBean.getPhoto_save_path(), need_rotate, widthPhone);
		} catch (Exception e) {
			Log.e("div", "图片发生异常", e);
			return null;
		}
		Matrix matrix = new Matrix();
		float scale = 0f;
		if (angle == 90 || angle == 270) {
			scale = (float) widthPhone / mbitmap.getHeight();
		} else {
			scale = (float) widthPhone / mbitmap.getWidth();
		}
		matrix.postScale(scale, scale);
		matrix.postRotate(angle);
		photoBitmap = BitmapUtils.getPruBitmap(mbitmap, matrix);
		return photoBitmap;
	}

	/**
	 * 保存制作的图片
	 * 
	 * @param diyRelativeLayout
	 * @param photoBitmap
	 */
	public boolean saveScreenImage(ViewGroup diyRelativeLayout,
			Bitmap photoBitmap, String moudlePath, String moudleDir) {
		// The drawing cache gives the layout as currently drawn; it is destroyed only after both
		// derived bitmaps exist.
		diyRelativeLayout.setDrawingCacheEnabled(true);
		diyRelativeLayout.buildDrawingCache();

		Bitmap b1 = diyRelativeLayout.getDrawingCache();
		// Destination folders are created and the .ux file is moved before the snapshot is checked
		// for null.
		resaveFiles(moudleDir);
		boolean result = false;
		// Example: widthPhone 720 gives about 0.667, shrinking the snapshot to 480 wide to match
		// the template.
		float scale_x = ((float) diypic_width) / ((float) widthPhone);
		Matrix matrix = new Matrix();
		matrix.postScale(scale_x, scale_x);
		if (b1 == null) {
			return false;
		}
		Bitmap proudect_img;
		Bitmap prview_img;
		try {
			proudect_img = toConformBitmap(BitmapUtils.getSavePruBitmap(b1,
					matrix, DIY_TOP_SIZE), moudlePath);
			prview_img = BitmapUtils.regetBitmap(b1, preview_width,
					preview_height, 0);
		} catch (Exception e) {
			return false;
		}
		diyRelativeLayout.destroyDrawingCache();
		// 保存出来的最终的照片
		result = BitmapUtils.savePic(proudect_img, divBean.getDiyPicturePath());
		// The preview and the user photo are written only when the lock-screen picture saved; the
		// returned value is then the user photo's save result, and the preview's result is
		// ignored.
		if (result) {
			BitmapUtils.savePic(prview_img, divBean.getDiyPreviewPath());
			b1.recycle();

			// mkdir creates only this last folder level.
			File diyimg = new File(Constant.FILE_DIY_USER_IMG_FOULDER);
			if (!diyimg.exists()) {
				diyimg.mkdir();
			}
			result = BitmapUtils.savePic(photoBitmap, divBean
					.getDiy_user_image_path());
		}
		return result;
	}

	/**
	 * A foreground exactly 854 high is returned as is; otherwise it is drawn over the template
	 * with its top at -CutOut_top_h + DIY_TOP_SIZE, for example 32 + 5 = 37 on a 720x1184 screen.
	 * When the template can't be loaded, the foreground comes back unchanged.
	 */
	private Bitmap toConformBitmap(Bitmap foreground, String moudlePath) {
		Bitmap defaultbitmap = BitmapUtils.getLoacalBitmap(moudlePath);
		if (defaultbitmap != null) {
			int for_height = foreground.getHeight();
			if (for_height == diypic_height) {
				defaultbitmap.recycle();
				return foreground;
			}
			Bitmap newbmp = Bitmap.createBitmap(diypic_width, diypic_height,
					Bitmap.Config.ARGB_8888);
			Paint iconPaint = new Paint();
			iconPaint.setDither(true);
			iconPaint.setFilterBitmap(true);

			Canvas cv = new Canvas(newbmp);
			cv.drawBitmap(defaultbitmap, 0, 0, iconPaint);
			cv.drawBitmap(foreground, 0,
					-cutOutUtils.getCutOut_top_h() + DIY_TOP_SIZE, iconPaint);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
			defaultbitmap.recycle();
			return newbmp;
		} else {
			return foreground;
		}
	}

	/**
	 * Creates the product folder with its photo and image subfolders, then moves
	 * moudleDir/moudle_name.ux to prouductDir/moudle_pr_name.ux; any exception is printed and
	 * ignored, so the save carries on.
	 */
	private void resaveFiles(String moudleDir) {
		try {
			// 创建目的地文件夹
			String prouductDir = divBean.getProuductDir();
			File newFile = new File(prouductDir);
			if (!newFile.exists()) {
				newFile.mkdirs();
			}

			String photoDir = prouductDir + "/photo";
			File newPhotoFile = new File(photoDir);
			if (!newPhotoFile.exists()) {
				newPhotoFile.mkdirs();
			}

			String imageDir = prouductDir + "/image";
			File newImageFile = new File(imageDir);
			if (!newImageFile.exists()) {
				newImageFile.mkdirs();
			}

			// 将源文件移动到目的地文件夹
			String olduxFile = moudleDir + "/" + moudle_name + ".ux";
			String newuxFile = prouductDir + "/" + moudle_pr_name + ".ux";
			Log.e("", "olduxFile is : " + olduxFile);
			Log.e("", "newuxFile is : " + newuxFile);
			BitmapUtils.moveFiles(olduxFile, newuxFile);
		} catch (Exception e) {
			System.out.println(e.getMessage());

		}
	}

	/**
	 * Queries the MediaStore DATA column for the URI; any failure, including a null cursor, yields
	 * null.
	 */
	private String getFilePathFromUri(Uri uri) {
		String[] proj = new String[] { MediaStore.Images.Media.DATA };
		String s = null;
		try {
			Cursor actualimagecursor = activity.managedQuery(uri, proj, null,
					null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			s = actualimagecursor.getString(actual_image_column_index);
		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * Maps the EXIF rotate tags to 90, 180 or 270; flips, other tags and unreadable files give 0.
	 */
	private int getImageFileRotate(String filepath) {
		int angle = 0;
		try {
			ExifInterface exifInterface;
			exifInterface = new ExifInterface(filepath);

			int tag = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			} else if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
				angle = 180;
			} else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
				angle = 270;
			}
		} catch (IOException e) {
			angle = 0;
		}
		return angle;
	}

	/**
	 * 恢复内存
	 */
	public void recovery() {
		// Once the field is cleared, getMoudleBitmap and the template compositing in
		// saveScreenImage throw on it, so call this only when done.
		if (cutOutUtils != null) {
			cutOutUtils = null;
		}
	}

}
