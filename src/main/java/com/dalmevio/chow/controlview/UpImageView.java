/*
 * Builds an upload block: a title above a horizontal row whose last child is a grey + button. A
 * tap on + stores this widget's id in Global.UpImageId and offers camera or gallery; the activity
 * starts either intent with request code 200. For the camera, the target path is left in
 * inputActivity.mImagePath. updateView later inserts one thumbnail per InputImageEntity before the
 * button and passes the local files to inputActivity.putFiles under the widget id.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.view.DetailView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片控件：显示已选图片和添加按钮，选中的文件记入InputActivity，提交时一并上传
 */
public class UpImageView extends LinearLayout implements MapObject {
    /**
     * One request code serves both the camera intent and the gallery intent.
     */
    private static final int SELECT_IMAGE_RESULT_CODE = 200;
    private Activity activity;
    private String id;
    private InputActivity inputActivity;
    private LinearLayout llImages;
    /**
     * Side of the + button and of each thumbnail in pixels, from DisplayUtil.dip2px(activity, 80).
     */
    private int size;
    /**
     * Local files gathered over all updateView calls; every call hands the whole list to
     * inputActivity again, so earlier files are kept.
     */
    private List<File> files = new ArrayList<File>();

    public UpImageView(Activity activity, DetailDataEntity entity, InputActivity inputActivity) {
        super(activity);
        this.activity = activity;
        this.id = entity.getId();
        this.inputActivity = inputActivity;
        setOrientation(VERTICAL);
        setPadding(20, 20, 20, 20);
        size = DisplayUtil.dip2px(activity, 80);
        TextView tvTitle = new TextView(activity);
        tvTitle.setText(entity.getTitle());
        tvTitle.setTextColor(getResources().getColor(R.color.font_text));
        addView(tvTitle);
        llImages = new LinearLayout(activity);
        llImages.setOrientation(HORIZONTAL);
        TextView tvAdd = new TextView(activity);
        tvAdd.setLayoutParams(new LayoutParams(size, size));
        tvAdd.setGravity(Gravity.CENTER);
        tvAdd.setText("+");
        tvAdd.setTextSize(30);
        tvAdd.setBackgroundResource(R.color.gray);
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result goes to the activity rather than to this view, so the id of the
                // requesting widget is left in Global before the chooser opens.
                Global.UpImageId = id;
                chooseImage();
            }
        });
        llImages.addView(tvAdd);
        addView(llImages);
    }

    private void chooseImage() {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                if (which == 0) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    dir.mkdirs();
                    // The file is only named here, after the current time in milliseconds; the
                    // camera writes to it through EXTRA_OUTPUT, and its path waits in
                    // inputActivity.mImagePath for the result.
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    inputActivity.mImagePath = file.getAbsolutePath();
                    // API 24+ 允许以file://传给相机
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                }
                activity.startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
            }
        }).show();
    }

    public void updateView(List<InputImageEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i).getValue();
            ImageView imageView = new ImageView(activity);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(0, 0, 10, 0);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (list.get(i).getType() == 1) {
                files.add(new File(path));
                path = "file://" + path;
            }
            ImageLoader.getInstance().displayImage(path, imageView, DetailView.imageLoaderOptions);
            // 加在添加按钮之前
            llImages.addView(imageView, llImages.getChildCount() - 1);
        }
        // Runs once per call, even for an empty list, and passes every file gathered so far under
        // this widget's id.
        inputActivity.putFiles(id, files.toArray(new File[files.size()]));
    }
}
