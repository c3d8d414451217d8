/*
 * Reorganises unlock-theme files on external storage. The old flat layout keeps each theme's file
 * in the UX folder and its jpg in a separate image folder. The new layout gives each theme its own
 * folder, with the theme file inside and the picture under image/. changeOldFilesDirToNewDir
 * drives the work in a fixed order. It lists the theme names in the UX folder, builds each theme's
 * folders, moves the files, and checks and unpacks the moved file. It then moves the themes named
 * in the bundled assets, creates a .nomedia marker for some device models, and copies channel
 * config and images out of the assets. Every move uses File.renameTo, and most failures are only
 * logged or ignored.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.utils.ClientUtils;
import com.evvalio.unlock.utils.FileHelper;
import com.evvalio.unlock.utils.Utils;
import com.obvelia.lock.plugs.unlocker.ux.decode.UXDecompress;
import com.obvelia.lock.plugs.unlocker.ux.decode.UnpackUxUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 将旧的文件结构整理为 /ChangeUnlock/UX/文件名/ 的目录结构
 */
public class FilesStructureOptimoze {

    private static final String TAG = "FilesStructureOptimoze";
    private Context mContext;
    private FileHelper mFileHelper;
    private ClientUtils mClientUtils;
    private Utils utils;

    public FilesStructureOptimoze(Context c) {
        this.mContext = c;
        mFileHelper = new FileHelper(c);
        mClientUtils = new ClientUtils(c);
        utils = new Utils(c);
    }

    /**
     * 获取TCARD上UX目录中解锁文件的名称列表
     */
    public List<String> getUnlockListFromTcard() {
        // The extension filter is "." plus the string that getStrByFormatId returns for 16.
        // filesToArray then strips each matching name down to its bare theme name.
        File[] fs = mFileHelper.getFiles(Constant.FILE_UXLOCK_UX, ""
                + "." + utils.getStrByFormatId(16));
        String[] mUnlockUx = filesToArray(fs);
        return utils.arrayToListForPreFun(mUnlockUx);
    }
    
    /**
     * Keeps only the text before the first dot of each name: "night.ux" becomes "night" and
     * "a.b.ux" becomes "a". A null array gives null, not an empty array.
     */
    public String[] filesToArray(File[] fs) {
        String[] str = null;
        if (fs == null) {
            str = null;
        } else {
            str = new String[fs.length];
        }
        if (fs != null) {
            for (int i = 0; i < fs.length; i++) {
                File f = fs[i];
                String filename = f.getName();
                String filename_real = filename.split("\\.")[0];
                str[i] = filename_real;
            }
        }
        return str;
    }

    public void changeOldFilesDirToNewDir() {
        List<String> fileslist = new ArrayList();
        fileslist = getUnlockListFromTcard();
        //先整理自有的解锁目录
        for(String uxname:fileslist){
            String filename = uxname;
            String fullPath = Constant.FILE_UXLOCK_UX + filename + "/";
            String fullImgPath = Constant.FILE_UXLOCK_UX + filename + "/image/";
            //first,get tcard files and create  login file dir
            if(!mFileHelper.getIsFileExits(fullPath)){
                File newfile = new File(fullPath);
                // If the theme folder cannot be created, that theme is skipped. A failed image
                // folder in the next step is ignored and the moves still run.
                if(!newfile.mkdir()){
                    continue;
                }
            }
            if(!mFileHelper.getIsFileExits(fullImgPath)){
                File newfile = new File(fullImgPath);
                if(!newfile.mkdir()){
                }
            }
            //second,move old add ux file to new add files dir
            renameFile(Constant.FILE_UXLOCK_UX + filename + ".ux", fullPath + filename + ".ux");
            
            //third,move old add img to new add img dir
            renameFile(Constant.FILE_UXLOCK_IMG + filename + ".jpg", fullImgPath + filename + ".jpg");
            
            //need check files without misstake
            checkFilesCorr(fullPath + filename + ".ux");
            // The check, decompress and initFiles steps work on the moved file inside the theme
            // folder, so they must follow the two renames above.
            UXDecompress.getUXDecompressInstance().checkUXFile(fullPath + filename + ".ux");
            UnpackUxUtils.getInstance().initFiles(fullPath,filename);
        }
        
        //然后整理预置的自定义解锁目录
        handlePresetUxRes();
        
        //型号不以M0开头时，隐藏ChangeUnlock目录中的图片
        String models = android.os.Build.MODEL;
        // Only the first two space-separated words are kept, joined by "_", so "M0 Pro X" becomes
        // "M0_Pro" and still counts as starting with "M0".
        if(models.contains(" ")){
            String[] MobileModelsplit = models.split(" ");
            models = MobileModelsplit[0]+"_"+MobileModelsplit[1];
        }
        if(!models.startsWith("M0")){
            hiddenAllImageFilesInChangeUnlockFiles();
        }
        //对锁屏广告特殊渠道的配置信息进行特殊处理
        handleSpecificMarketNeeds();
    }

    //对锁屏广告特殊渠道的配置信息进行特殊处理,包括配置信息和对应的icon
    public void handleSpecificMarketNeeds() {
        //在/ChangeUnlock/config下创建名称为mc的目录，里面存储和特殊渠道相关的配置信息
        String mc_path =Constant.FILE_UXLOCK_CONFIG+"mc/";
        // mkdir creates only the last level, so the config folder must already exist for mc to be
        // made. A failure is only logged.
        File mc_path_file = new File(mc_path);
        if(!mc_path_file.exists()){
            if(!mc_path_file.mkdir()){
                Log.e(TAG,mc_path+"file create failed!!!");
            }
        }
        
        String local_files = mc_path+"market_config.xml";
        File market_files = new File(local_files);
        // A missing market_config.xml is copied from the assets. If that copy fails the method
        // returns, so the two images below are not copied either. An existing config file is left
        // as it is.
        if(!market_files.exists()){
            if(copyAssertFileToTcard("market_config.xml", local_files)){
                //已经COPY预置文件到本地TCARD
                if(Config.__DEBUG_2_9_6__)
                Log.e(TAG,"copy market_config files success!!!");
            }
            else{
                return;
            }
        }else{
            if(Config.__DEBUG_2_9_6__)
            Log.e(TAG,"handleSpecificMarketNeeds() local already exists market config files!!");
        }
        //复制特殊渠道用户的宣传图片
        String local_drawer_icon  = mc_path+"lockad_drawer.jpg";
        String local_navi_icon    = mc_path+"lockad_navi.jpg";
        File local_drawer_icon_f  = new File(local_drawer_icon);
        File local_navi_icon_f    = new File(local_navi_icon);

        // Each image is copied only when it is absent, and independently of the other: a failed
        // copy is logged and the next still runs.
        if(!local_drawer_icon_f.exists()){
            if(copyAssertFileToTcard("lockad_drawer.jpg", local_drawer_icon)){
                
            }else{
                //failed
                Log.e(TAG,"copy lockad_drawer.png file failed!");
            }
        }
        if(!local_navi_icon_f.exists()){
            if(copyAssertFileToTcard("lockad_navi.jpg", local_navi_icon)){
                
            }else{
                //failed
                Log.e(TAG,"copy lockad_navi.png file failed!");
            }
        }
       
    }

    /**
     * 在ChangeUnlock目录中创建.nomedia文件，使其中的图片不被系统读取展示
     */
    public void hiddenAllImageFilesInChangeUnlockFiles() {
        //在ChangeUnlcok文件夹中插入.nomedia文件
        File f = new File(Constant.FILE_UXLOCK_PATH+File.separator+".nomedia");
        // A .nomedia file tells the Android media scanner to skip this folder's images. An
        // existing marker is left untouched.
        if(!f.exists()){
            
            if(Config.__DEBUG_2_9_6__)
            Log.e(TAG,"can not find nomedia files!");
           
            try {
                try {
                    // Rebuilds the same path with the two-argument File constructor before
                    // createNewFile. An IOException or any other exception is logged only when the
                    // debug flag is on.
                    f = new File(Constant.FILE_UXLOCK_PATH+File.separator,".nomedia");
                    f.createNewFile();
                    if(Config.__DEBUG_2_9_6__)
                    Log.e(TAG,"create .nomedia files success!!!");

                } catch (IOException e) {
                    if(Config.__DEBUG_CATCH__)
                    Log.e(TAG,"create nomedia error!!!");
                }
           } catch (Exception e) {
               if(Config.__DEBUG_CATCH__)
               Log.e(TAG,"create nomedia error!!!");
           }
        }else{
            if(Config.__DEBUG_2_9_6__)
            Log.d(TAG,"already exists nomedia files!!");
        }
    }

    /**
     * 对预装解锁屏主题的处理：按 /assets/CHANGEUnlock/content 中的名称，
     * 将UX目录下对应的 ux 和图片移动到 /ChangeUnlock 相应的目录
     */
    public void handlePresetUxRes() {
        //assets中预置的图片名称和ux文件名称相同
        String[] presetUx = null;
        // If the assets cannot be listed, the method ends without moving anything.
        try {
            //预置的文件放在内置 /CHANGEUnlock/content子目录
            presetUx = mContext.getResources().getAssets().list(
                    "CHANGEUnlock/content");

        } catch (IOException e) {
            if(Config.__DEBUG_CATCH__)
            Log.e(TAG,"checkIfCopyDefaultToTcard() get assets files error");
            return;
        }

        // Each asset entry is a theme name. For "sky", UX/sky.ux moves to UX/sky/sky.ux, and
        // sky.jpg moves from the image folder to UX/sky/image/sky.jpg.
        for (int i = 0; i < presetUx.length; i++) {
            String tempname = presetUx[i];
            
            if(Config.__DEBUG_2_9_2__)
            Log.e(TAG,"handlePresetUxRes tempname is : "+tempname);
            
            File uxpreFile = new File(Constant.FILE_UXLOCK_UX + tempname
                    + ".ux");
            File imgpreFile = new File(Constant.FILE_UXLOCK_IMG + tempname
                    + ".jpg");
            
            File presetFile = new File(Constant.FILE_UXLOCK_UX+tempname+File.separator);
            File imgNewFile = new File(Constant.FILE_UXLOCK_UX+tempname+File.separator+"image/");

            // This is a break, not a continue: the first name whose file is absent ends the loop,
            // so later preset names are not handled even if their files exist.
            if (!uxpreFile.exists()) {//ux文件不存在时结束整理
                break;
            }
            //创建目录，Tcard/ChangeUnlock/UX/组名称/xxx.ux等
            if(!presetFile.exists()){
                // Folder-creation failures are only logged. The renames below are still attempted
                // and simply return false.
                if(!presetFile.mkdir()){
                    Log.e(TAG,"create"+tempname+" files error!!!");
                }
            }
            //Tcard/ChangeUnlock/UX/组名称/image/xxx.jpg 
            if(!imgNewFile.exists()){
                if(!imgNewFile.mkdir()){
                    Log.e(TAG,"create "+tempname+" img files error!!!");    
                }
            }
            
            //接下来只需要将ux文件移动到指定目录下
            renameFile(uxpreFile,Constant.FILE_UXLOCK_UX+tempname+File.separator+tempname+".ux");
            
            //直接移动即可
            renameFile(imgpreFile,Constant.FILE_UXLOCK_UX+tempname+File.separator+"image/"+tempname+".jpg");

        }

    }

    
    
    
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // 文件操作
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    public boolean renameFile(String oldfilename, String newfilename) {
        // Returns what renameTo returns. The move fails if the source is missing and works only
        // within one filesystem.
        File oldf = new File(oldfilename);
        File newf = new File(newfilename);
        return oldf.renameTo(newf);
    }

    public boolean renameFile(File oldf, String newfilename) {
        File newf = new File(newfilename);
        return oldf.renameTo(newf);
    }
    
    public boolean renameFile(File oldfile,File newfile){
        return oldfile.renameTo(newfile);
    }

    /**
     * Returns -1 for a null or empty path; otherwise it returns how many deletions happened, 0 or
     * 1. FileHelper.delDir runs only when checkFile reports 0, meaning a folder without its own
     * .ux file. An exception there is printed and counts as no deletion.
     */
    public int checkFilesCorr(String uxpath) {
        int execDelNum = 0;
        if (uxpath == null || uxpath.equals("")) {
            return -1;
        }
        File ux_dir = new File(uxpath);
        int checkFlag = checkFile(ux_dir);
        switch (checkFlag) {
            case -1:
                break;
            case 0:
                try {
                    FileHelper.delDir(ux_dir);
                    execDelNum++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                break;
        }
        return execDelNum;
    }

    /**
     * 检验解锁目录：-1 不存在或不是目录，0 缺少ux文件，1 正常
     */
    public int checkFile(File dir) {
        int retCorrNum = -1;
        // 不存在或不是文件夹
        if (!dir.exists() || !dir.isDirectory()) {
            retCorrNum = -1;
        } else {
            // For the folder ".../UX/sky" the required file is ".../UX/sky/sky.ux", built from the
            // absolute path and the folder's own name.
            File uxFile = new File(dir.getAbsoluteFile() + File.separator + dir.getName()
                    + ".ux");

            if (!uxFile.exists()) {// 不存在
                retCorrNum = 0;
            } else {
                retCorrNum = 1;
            }
        }
        return retCorrNum;
    }

    
    /*
     * 复制assert 中的文件到tcard 中
     */
    public boolean copyAssertFileToTcard(String assertName,String tcardPath){
        // Returns true only when the copy loop ends and both streams close without an IOException.
        // A missing asset, or an output file that cannot be opened, returns false at once.
        boolean isSuccess = false;

        File outFile = new File(tcardPath);
       
        InputStream in;
        try {
            in = mContext.getAssets().open(assertName);
        } catch (IOException e) {
            if(Config.__DEBUG_CATCH__)
            Log.e(TAG,assertName+" files not find!!");
            return isSuccess;
        }
        OutputStream out;
        try {
            // FileOutputStream does not create parent folders, so the target folder must already
            // exist.
            out = new FileOutputStream(outFile);
        } catch (FileNotFoundException e1) {
            return isSuccess;
        }
        // Copies in 1024-byte chunks until read returns -1, which ends the loop.
        byte[] buf = new byte[1024];  
        int len;  
        try {
            while((len = in.read(buf))>0){  
                out.write(buf,0,len);  
            }
            in.close();  
            out.close();  
            isSuccess = true;
        } catch (IOException e) {
            
        }
        
       return isSuccess;
    }
}
