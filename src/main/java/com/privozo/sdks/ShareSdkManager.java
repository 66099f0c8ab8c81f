/*
 * Handles share requests from the game: share parses a JSON request, makes sure a fixed cached
 * image file exists by downloading it from the given URL when absent, and doShare then dispatches
 * by type to a Facebook photo dialog or to a send intent aimed at a fixed component. Outcomes
 * reach the game through SdkManager.onLayaSendMessage as ShareEvent with ShareSucc, ShareFail or
 * ShareCancel as the flag. The Facebook callbacks registered in onCreate report using the static
 * mShowType that the last doShare set. A separate picker flow opens an image chooser after
 * permission request 100 grants both storage permissions and resolves the picked Uri in
 * onActivityResult. Everything here reaches the activity and this instance through SdkManager's
 * static fields.
 */
package com.privozo.sdks;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ShareSdkManager {

    //======share type
    public static final int ShareType_None = 0;
    /**
     * Compared against the shareType value parsed from the request JSON.
     */
    public static final int ShareType_Facebook = 1;
    public static final int ShareType_Line = 2;


    //==========================================分享回调方法
    //分享成功（1）
    public static final int ShareSucc = 1;
    //分享失败（2）
    public static final int ShareFail = 2;
    //分享取消（3）
    public static final int ShareCancel= 3;

    public static final int REQUEST_PICK_IMAGE = 11101;
    public static final String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    //图片路径
    protected static String mImagePath = "";
    /**
     * Computed once at class load; every share reads and writes this single file, so once it
     * exists later requests reuse that image and their URLs are never downloaded.
     */
    protected static String shareImagePath = Environment.getExternalStorageDirectory() + "/myShare/slot999.png";


    //分享参数
    static class ShareInfo {
        public String shareTitle;
        public String shareDesc;
        public String shareImgPath;
        public String shareUrl;
        /**
         * Held as a double but filled from an int parse; doShare casts it back to int.
         */
        public double shareType;
    };

    protected ShareDialog _fbShareDialog = null;
    protected CallbackManager _fbCallback = null;
    /**
     * Static so the dialog callbacks can report the type of the most recent doShare.
     */
    protected static int mShowType = ShareType_None;

    /**
     * Downloads only when the cached file is missing; the download runs synchronously on the
     * calling thread, and any exception is only logged.
     */
    public static void checkShareImg(String imgurl)
    {
        Log.e("fun-checkShareImg", imgurl);
        Log.e("shareImagePath", shareImagePath);
        try {
            if(!new File(shareImagePath).exists()){
                SdkManager.shareSdkManager.keepIMG(imgurl);
                Log.e("My_Share", "正在保存");
            }else{
                Log.e("My_Share", "文件存在");
            }
        }catch (Exception e){
            Log.e("fun-checkShareImg", e.toString());
        }
    }
    /**
     * A missing or malformed key stops parsing and reports ShareFail without sharing.
     */
    public static void share(String json) {

        Log.e(SdkManager.FB_TAG, json);
        ShareInfo share = new ShareInfo();
        String  recimgpath = "";


        try {
            // All five keys are required; getString coerces numbers to text, so shareType may
            // arrive as 2 or "2", and either selects the ShareType_Line branch.
            JSONObject ob = new JSONObject(json);
            share.shareTitle = ob.getString("shareTitle");
            share.shareDesc = ob.getString("shareDesc");
            recimgpath = ob.getString("shareImgPath");
            // The incoming image path is kept only as the download URL; the share itself always
            // uses the fixed cached file.
            share.shareImgPath = shareImagePath;
            share.shareUrl = ob.getString("shareUrl");

            share.shareType = Integer.parseInt(ob.getString("shareType"));
        }
        catch (Exception e) {
            Log.e("JSONERROR", e.toString());
            SdkManager.shareSdkManager._share(ShareType_None, ShareFail);
            return;
        }
        
        // Must run before doShare so the Facebook branch can find the file on disk.
        checkShareImg(recimgpath);

        SdkManager.shareSdkManager.doShare(share);
    }

    public void doShare(ShareInfo info) {
        // The cast truncates toward zero.
        int shareType = (int) info.shareType;

        mShowType = shareType;

        Activity activity = SdkManager.sdkManager.activity;

        // Type 0 shares nothing and reports success at once; any type other than 0, 1 or 2 reports
        // nothing at all.
        if (shareType == ShareType_None) {
            _share(shareType, ShareSucc);
        } else if (shareType == ShareType_Facebook) {

            Log.e(SdkManager.FB_TAG, mShowType + "");
            String shareImgPath = info.shareImgPath;
            
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // A missing file only shows a toast; no dialog opens.
                if(!new File(shareImgPath).exists()){
                    ToolsSdkManager.showToast("Share IMG file no exists");
                    Log.e(SdkManager.FB_TAG, "图片不存在");
                }else{
                    // Decodes the whole file at full size into memory before handing it to the
                    // photo builder.
                    Bitmap image = BitmapFactory.decodeFile(shareImgPath);

                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(image)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();

                    ShareDialog.show(activity,content);
                }
                
            }

            _share(shareType, ShareSucc);
        } else if (shareType == ShareType_Line) {
            Log.d(SdkManager.LINE_TAG, "share to Line");


            // An explicit component makes the intent target that one activity instead of any app
            // that accepts ACTION_SEND.
            ComponentName componentName = new ComponentName(
                    SdkManager.Line_Package_Name, SdkManager.line_Class_Name);

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);

            // Uri.parse on a plain file path gives a Uri with no scheme.
            intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse(info.shareImgPath));
            intent.setType("image/jpeg");

            // Replaces the image/jpeg type set just above, so the intent goes out as text/plain.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,info.shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, info.shareDesc);

            intent.setComponent(componentName);
            activity.startActivity(Intent.createChooser(intent, ""));

            _share(shareType,ShareSucc);
        }
    }

    /**
     * Only code reaches the game, as eventFlag with an empty extend; for example _share(1,
     * ShareCancel) sends type 4, flag 3.
     */
    public void _share(int shareType, int code) {
        SdkManager.sdkManager.onLayaSendMessage(SdkManager.ShareEvent,code,"");
    }

    /**
     * Callbacks registered here arrive only when onActivityResult passes request code 0xface on to
     * _fbCallback.
     */
    private void initFBShare() {
        _fbCallback = CallbackManager.Factory.create();
        Activity activity = SdkManager.sdkManager.activity;
        _fbShareDialog = new ShareDialog(activity);
        _fbShareDialog.registerCallback(_fbCallback, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(SdkManager.FB_TAG, "分享成功");
                String result_str = String.format("cc.game.emit('ON_SHARE_RESULT',{'result':'%d'});", 1);
                SdkManager.shareSdkManager._share(mShowType, ShareSucc);
            }

            @Override
            public void onCancel() {
                Log.d(SdkManager.FB_TAG, "分享取消");
                String result_str = String.format("cc.game.emit('ON_SHARE_RESULT',{'result':'%d'});", 2);
                SdkManager.shareSdkManager._share(mShowType, ShareCancel);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(SdkManager.FB_TAG, "分享失败" + error);
                String result_str = String.format("cc.game.emit('ON_SHARE_RESULT',{'result':'%d'});", 3);
                SdkManager.shareSdkManager._share(mShowType, ShareFail);
            }
        });
    }

    /**
     * Downloads the image and writes it to the cached file; a failed download yields null, which
     * SavaImage handles by writing nothing.
     */
    public void keepIMG(String data){
        Bitmap bt = GetImageInputStream(data);
        SavaImage(bt,"myShare");
    }

    /**
     * Uses a six-second connect timeout and no read timeout, and skips caches; returns null on any
     * exception or when the stream cannot be decoded.
     */
    public Bitmap GetImageInputStream(String imageurl){
        URL url;
        HttpURLConnection connection=null;
        Bitmap bitmap=null;
        try {
            url = new URL(imageurl);
            connection=(HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream=connection.getInputStream();
            bitmap= BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return bitmap;
    }

    /**
     * The first mkdir uses a path relative to the process working directory, not external storage;
     * the file is written under external storage. A null bitmap from a failed download writes no
     * file, so the next share downloads again.
     */
    public void SavaImage(Bitmap bitmap, String IMGPath) {
        File file = new File(IMGPath);
        if (!file.exists()) {
            file.mkdir();
        }

        try {
            File myDir = new File(Environment.getExternalStorageDirectory(), IMGPath); // 创建目录
            if (!myDir.exists()) {
                myDir.mkdirs();

            }

            // The output file is always shareImagePath whatever IMGPath is; callers pass myShare,
            // which matches that path's folder.
            mImagePath = shareImagePath;

            if (bitmap == null)
                return;

            FileOutputStream fos = new FileOutputStream(mImagePath);

            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();

            fos.close();
            Log.e("share", mImagePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after SdkManager.sdkManager.activity is set, because the share dialog is built from
     * it.
     */
    public void onCreate(Bundle savedInstanceState) {

        // Share
        initFBShare();

    }

    public void onDestroy()
    {
    }

    public void onNewIntent(Intent intent) 
    {        

    }

    public void onPause() 
    {

    }

    public void onResume() 
    {

    }

    public void onStart() 
    {
    }

    public void onStop() 
    {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
        Log.e("share", "sucess" + requestCode + "," + resultCode);

        // Only a RESULT_OK reaches the image-pick or the Facebook dialog's (0xface) request.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (intent != null) {
                        // intent.getData() is the Uri chosen in the picker that getImage opened.
                        RealPathFromUriUtils.getRealPathFromUri(SdkManager.sdkManager.activity, intent.getData());

                    } else {
                        // Result OK but no data intent: asks the user to pick the image again.
                        Toast.makeText(SdkManager.sdkManager.activity,"图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 0xface:
                    // Falls through into default, which only breaks.
                    _fbCallback.onActivityResult(requestCode, resultCode, intent);
                default:
                    break;
            }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Both grants are required by index: grantResults {GRANTED, DENIED} makes isReadable false
        // and shows the toast instead of opening the picker.
        if (requestCode == 100) {
            //回调的时候可以检查permissions，grantResults的长度,当这两个长度都等于2(两个权限需要申请)并且grantResults都等于PERMISSION_GRANTED,证明所有权限都同意了
            boolean isWritable = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean isReadable = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (grantResults.length > 0 && isWritable && isReadable) {
                getImage();
            } else {
            Toast.makeText(SdkManager.sdkManager.activity,"请设置必要权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void getImage() {
        // Below API 19 uses GET_CONTENT; from API 19 on uses OPEN_DOCUMENT with the openable
        // category so the returned Uri can be read as a stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            SdkManager.sdkManager.activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            SdkManager.sdkManager.activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

}
