/*
 * Handles a file shared into the app. It takes the file Uri from a send or view intent, turns it
 * into a File, and records filePath, fileName and error (or not, when the file is missing) in the
 * static FileUtils.fileMap. For the QQ branch it first tries to rename the file to the last Uri
 * segment. It then shows an empty layout, starts the app's launcher activity and finishes itself.
 */
package com.tallabex.registerschemes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RegisterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh map on each launch keeps keys from an earlier share from lingering.
        FileUtils.fileMap = new HashMap<>();
        try {
            //在接收文件后不在流程中展示
            Intent intent = getIntent();
            System.out.println("Action:" + intent.getAction());
            // Stays null for any action other than send or view, so the name lookup then throws
            // and the catch records the error.
            Uri uri = null;
            // Only the view branch switches this to QQ, and only QQ tries the rename below.
            String platform = "WX";
            //获取分享的文件Uri
            if (intent.getAction().equals(Intent.ACTION_SEND)) {  // 如果是微信发送过来的
                Bundle extras = intent.getExtras();// 通过 Intent 获取得到的数据
                if (extras != null) {
                    System.out.println("WX");
                    uri = extras.getParcelable(Intent.EXTRA_STREAM);// 获取到微信发送过来的数据中的文件内容
                } else {
                    uri = intent.getData();
                    System.out.println("QQ");
                }
            } else if (intent.getAction().equals(Intent.ACTION_VIEW)) {  // 如果是QQ发送过来的
                uri = intent.getData();// 获取到QQ发送过来的数据中的文件内容
                System.out.println("QQ");
                platform = "QQ";
            }
            //获取文件名及文件后缀
            String fileName = uri.toString().split("/")[uri.toString().split("/").length-1];
            //将Uri转换为File
            File file = UriUtils.uri2File(uri);
            //判断文件是否存在
            if(file.exists()){
                //获取文件路径
                System.out.println("成功获取文件路径为" + file.getPath() + "name:" + com.blankj.utilcode.util.FileUtils.getFileName(file));
                if (platform.equals("QQ")){
                    File target = new File(file.getParent(), fileName);
                    // True only when target resolves directly inside that same directory, so a
                    // segment such as .. can never move the file elsewhere.
                    boolean inFolder = file.getParentFile().getCanonicalFile().equals(target.getCanonicalFile().getParentFile());
                    //删除同名文件后重命名为原文件名（文件已是此名时不删）
                    if (inFolder && !fileName.equals(file.getName()) && com.blankj.utilcode.util.FileUtils.isFileExists(file.getParent() + "/" + fileName)){
                        // Removes an existing file of that name so the rename does not clash with
                        // it.
                        com.blankj.utilcode.util.FileUtils.delete(new File(file.getParent() + "/" + fileName));
                    }
                    // The rename is skipped when inFolder is false, which leaves flag false too.
                    boolean flag = inFolder && com.blankj.utilcode.util.FileUtils.rename(file,fileName);
                    System.out.println("flag" + flag);
                    if (flag){
                        FileUtils.fileMap.put("filePath",file.getParent() + File.separator + fileName);
                    }else{
                        FileUtils.fileMap.put("filePath",file.getPath());
                    }
                }else {
                    //加入map
                    FileUtils.fileMap.put("filePath",file.getPath());
                }
            }else{
                // A missing file leaves filePath unset, but fileName and error are still written.
                FileUtils.fileMap.put("not","文件不存在");
            }
            //添加文件名称
            FileUtils.fileMap.put("fileName",fileName);
            // An empty error means every step above ran without an exception.
            FileUtils.fileMap.put("error","");
            // 为避免显示衔接，不在流程中显示。设置回一个空的FrameLayout
            setContentView(new FrameLayout(this));
            // 启动APP
            openActivity(AppUtils.getAppPackageName());
            // 关闭Android原生界面
            ActivityUtils.finishActivity(this);
        } catch (Exception e) {
            //添加错误信息
            FileUtils.fileMap.put("error",e.getMessage() + Arrays.toString(e.getStackTrace()));
        }

    }

    //启动
    public void openActivity(String packageName) {
        // Looks up the package's launcher activities and starts the first match by explicit
        // component; with no match it only logs.
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        if (list.size() > 0) {
            ResolveInfo ri = list.get(0);
            intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            startActivity(intent);
        } else {
            System.out.println("找不到");
        }
    }
}
