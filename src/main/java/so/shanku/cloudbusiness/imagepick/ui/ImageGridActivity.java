/*
 * Shows the device's images in a three-column grid grouped by folder, or goes straight to the
 * camera, and returns the chosen items. onCreate reads the options and seeds the shared
 * ImagePicker selection. It then either checks camera permission and starts the camera, or checks
 * storage permission and runs LoadImagesTask, whose folders feed the grid adapter. Taps change the
 * shared selection until finishPick copies it, crops a lone single-mode pick when crop is on, and
 * sets the result. The pending photo file survives recreation so the camera's answer can still be
 * matched to it.
 */
package so.shanku.cloudbusiness.imagepick.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageFolder;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.imagepick.util.ProviderUtil;

/**
 * desc  <p>图片选择：本机图片网格，或直接拍照  </p>
 * Extras: "TAKE" (true opens the camera at once and answers with the new photo alone), "IMAGES"
 * (the current selection, shown as checked). The options come from ImagePicker.getInstance().
 * Answers ImagePicker.RESULT_CODE_ITEMS with the picked items under "extra_result_items"; back
 * or a cancelled camera answers RESULT_CANCELED.
 */
public class ImageGridActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The two permission prompts each ask for one permission; onRequestPermissionsResult tells
     * them apart by these codes.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_PERMISSION_CAMERA = 2;
    /**
     * Request code for the camera intent; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_TAKE = 1001;
    /**
     * Grid column count, also used to work out itemSize.
     */
    private static final int COLUMNS = 3;

    private ImagePicker imagePicker;
    /**
     * True when started with TAKE: the grid is never loaded, and a missing camera, refused
     * permission, cancel or empty photo all finish the screen.
     */
    private boolean directPhoto;
    /**
     * The file the camera was told to write; it is null until takePicture runs and is saved in
     * onSaveInstanceState.
     */
    private File takeImageFile;

    /**
     * Filled by LoadImagesTask; index 0 is the all-images folder.
     */
    private List<ImageFolder> imageFolders = new ArrayList<>();
    /**
     * The images of the folder now shown; showFolder points this at that folder's own list.
     */
    private List<ImageItemT> images = new ArrayList<>();

    private TextView btnOk;
    private TextView tvDir;
    private ImageGridAdapter adapter;
    /**
     * Side length of each grid cell, in pixels.
     */
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepick_activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        // Falls back to GlideImageLoader so the adapter always has a loader to call.
        if (imagePicker.getImageLoader() == null)
        {
            imagePicker.setImageLoader(new GlideImageLoader());
        }
        Intent intent = getIntent();
        directPhoto = intent.getBooleanExtra(ImagePicker.EXTRAS_TAKE_PICKERS, false);
        // A fresh launch drops whatever selection an earlier pick left in the shared instance and
        // starts again from the IMAGES extra; a recreated screen keeps the current selection and
        // restores only the pending photo file.
        if (savedInstanceState == null)
        {
            imagePicker.clearSelectedImages();
            ArrayList<ImageItemT> selected = (ArrayList<ImageItemT>) intent.getSerializableExtra(ImagePicker.EXTRAS_IMAGES);
            if (selected != null)
            {
                for (ImageItemT item : selected)
                {
                    // The callers' lists may hold an "add" cell without a path.
                    if (item != null && item.path != null && !imagePicker.isSelect(item))
                    {
                        imagePicker.addSelectedImageItem(item, true);
                    }
                }
            }
        } else
        {
            takeImageFile = (File) savedInstanceState.getSerializable("takeImageFile");
        }

        findViewById(R.id.imagepick_btn_back).setOnClickListener(this);
        btnOk = (TextView) findViewById(R.id.imagepick_btn_ok);
        btnOk.setOnClickListener(this);
        // The OK button is needed only in multi mode; in single mode a tap on an image returns at
        // once.
        btnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        tvDir = (TextView) findViewById(R.id.imagepick_tv_dir);
        tvDir.setOnClickListener(this);

        // Takes the screen width less (COLUMNS - 1) gaps of 2dp and splits it over the columns:
        // 1080px at density 3 gives (1080 - 2 × 6) / 3 = 356.
        itemSize = (getResources().getDisplayMetrics().widthPixels
                - (COLUMNS - 1) * (int) (2 * getResources().getDisplayMetrics().density)) / COLUMNS;
        GridView gridView = (GridView) findViewById(R.id.imagepick_gridview);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                onGridItemClick(position);
            }
        });
        // Sets the button's state and count for any preselected images.
        refreshOkButton();

        if (directPhoto)
        {
            // A recreated screen does not start the camera again; the pending camera or permission
            // answer is still delivered to it.
            if (savedInstanceState == null)
            {
                takePictureChecked();
            }
        } else
        {
            // In grid mode the folders load again after recreation, since imageFolders is not
            // saved.
            loadImagesChecked();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Without this, the photo path would be lost if the screen were destroyed while the camera
        // was in front, and onActivityResult would find takeImageFile null.
        outState.putSerializable("takeImageFile", takeImageFile);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.imagepick_btn_back)
        {
            finish();
        } else if (id == R.id.imagepick_btn_ok)
        {
            finishPick();
        } else if (id == R.id.imagepick_tv_dir)
        {
            showFolders();
        }
    }

    private void onGridItemClick(int position)
    {
        // With the camera cell shown, position 0 is the camera and image positions shift by one:
        // position 3 shows images.get(2).
        if (imagePicker.isShowCamera())
        {
            if (position == 0)
            {
                // In multi mode a full selection also blocks the camera, since the new photo would
                // be added to the selection.
                if (imagePicker.isMultiMode() && imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit())
                {
                    toastLimit();
                } else
                {
                    takePictureChecked();
                }
                return;
            }
            position--;
        }
        ImageItemT item = images.get(position);
        // Single mode replaces the selection with the tapped image and returns at once.
        if (!imagePicker.isMultiMode())
        {
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(item, true);
            finishPick();
            return;
        }
        // Multi mode toggles the tapped image: a selected one is removed, and an unselected one is
        // added only while the count is below selectLimit.
        if (imagePicker.isSelect(item))
        {
            imagePicker.addSelectedImageItem(item, false);
        } else if (imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit())
        {
            toastLimit();
            return;
        } else
        {
            imagePicker.addSelectedImageItem(item, true);
        }
        // Redraws the checkboxes from the shared selection and updates the count on the OK button.
        adapter.notifyDataSetChanged();
        refreshOkButton();
    }

    private void toastLimit()
    {
        Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
    }

    private void refreshOkButton()
    {
        int count = imagePicker.getSelectImageCount();
        // Callers read the first item of the result, so an empty pick cannot be confirmed.
        btnOk.setEnabled(count > 0);
        btnOk.setTextColor(count > 0 ? Color.WHITE : Color.GRAY);
        // With two picked and a limit of 9, this reads 完成(2/9).
        btnOk.setText(count > 0 ? "完成(" + count + "/" + imagePicker.getSelectLimit() + ")" : "完成");
    }

    /** 返回已选图片；单选且裁剪时返回裁剪后的图片 */
    private void finishPick()
    {
        // The list is copied so that putting the cropped item in its place below leaves the shared
        // selection unchanged.
        ArrayList<ImageItemT> result = new ArrayList<>(imagePicker.getSelectedImages());
        // Cropping applies only in single mode, and only when exactly one item is selected.
        if (imagePicker.isCrop() && !imagePicker.isMultiMode() && result.size() == 1)
        {
            result.set(0, crop(result.get(0)));
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
        // The result code is ImagePicker.RESULT_CODE_ITEMS, not RESULT_OK.
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    // ---- 本机图片 ----

    private void loadImagesChecked()
    {
        // Reading MediaStore needs READ_EXTERNAL_STORAGE; otherwise the prompt is shown and
        // onRequestPermissionsResult starts the task once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            new LoadImagesTask().execute();
        } else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    /** 读取 MediaStore 中的全部图片，第一个文件夹是“全部图片”，其余按所在目录分组 */
    private class LoadImagesTask extends AsyncTask<Void, Void, List<ImageFolder>>
    {
        @Override
        protected List<ImageFolder> doInBackground(Void... params)
        {
            // This column order fixes the cursor indexes 0 to 6 that are read below.
            String[] projection = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
            ArrayList<ImageItemT> all = new ArrayList<>();
            LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<>();
            // Sorted newest first, so the all-images list and every folder list run by DATE_ADDED
            // descending.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    ImageItemT item = new ImageItemT();
                    item.name = cursor.getString(0);
                    item.path = cursor.getString(1);
                    item.size = cursor.getLong(2);
                    item.width = cursor.getInt(3);
                    item.height = cursor.getInt(4);
                    item.mimeType = cursor.getString(5);
                    item.addTime = cursor.getLong(6);
                    // Skips rows with no path, a size of zero or less, or a file that is no longer
                    // on disk.
                    if (item.path == null || item.size <= 0 || !new File(item.path).exists())
                    {
                        continue;
                    }
                    all.add(item);
                    File dir = new File(item.path).getParentFile();
                    // Folders are keyed by the parent directory's absolute path, and the
                    // LinkedHashMap keeps them in first-seen order, so the folder holding the
                    // newest image comes first.
                    ImageFolder folder = folders.get(dir.getAbsolutePath());
                    if (folder == null)
                    {
                        folder = new ImageFolder();
                        folder.path = dir.getAbsolutePath();
                        folder.name = dir.getName();
                        // The first image met in a folder, which is its newest, becomes the
                        // folder's cover.
                        folder.cover = item;
                        folder.images = new ArrayList<>();
                        folders.put(folder.path, folder);
                    }
                    folder.images.add(item);
                }
                cursor.close();
            }
            // The all-images folder goes first with path "/"; its cover is null when no image
            // passed the checks.
            List<ImageFolder> result = new ArrayList<>();
            ImageFolder allFolder = new ImageFolder();
            allFolder.name = "全部图片";
            allFolder.path = "/";
            allFolder.cover = all.isEmpty() ? null : all.get(0);
            allFolder.images = all;
            result.add(allFolder);
            result.addAll(folders.values());
            return result;
        }

        @Override
        protected void onPostExecute(List<ImageFolder> result)
        {
            // Runs on the main thread and replaces any earlier folder list, then shows the
            // all-images folder.
            imageFolders = result;
            showFolder(0);
        }
    }

    private void showFolder(int index)
    {
        ImageFolder folder = imageFolders.get(index);
        images = folder.images;
        tvDir.setText(folder.name);
        adapter.notifyDataSetChanged();
    }

    private void showFolders()
    {
        // There is nothing to choose before LoadImagesTask finishes, or after storage permission
        // was refused.
        if (imageFolders.isEmpty())
        {
            return;
        }
        String[] names = new String[imageFolders.size()];
        for (int i = 0; i < names.length; i++)
        {
            // Each entry shows the folder name and its image count: a folder with 12 images reads
            // name（12）.
            names[i] = imageFolders.get(i).name + "（" + imageFolders.get(i).images.size() + "）";
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                showFolder(which);
            }
        }).show();
    }

    // ---- 拍照 ----

    private void takePictureChecked()
    {
        // A refusal is handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            takePicture();
        } else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    /** 照片存在应用自己的 Pictures 目录，经 ImagePickerProvider 交给相机写入 */
    private void takePicture()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle the capture intent, there is nothing to start; direct mode then
        // finishes, because it has no grid to fall back to.
        if (intent.resolveActivity(getPackageManager()) == null)
        {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            if (directPhoto)
            {
                finish();
            }
            return;
        }
        takeImageFile = newPictureFile("IMG_");
        // The camera gets the file as a content Uri from the FileProvider that ProviderUtil names,
        // and the read and write grants are added below.
        Uri uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The clip carries the grant on the older systems too.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    private File newPictureFile(String prefix)
    {
        // Uses the app's external Pictures folder, or a Pictures folder under internal files when
        // external storage is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
        {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // A timestamp down to milliseconds keeps file names apart, in the pattern
        // IMG_yyyyMMdd_HHmmss_SSS.jpg; CROP_ files follow the same scheme.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        return new File(dir, prefix + time + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_TAKE)
        {
            return;
        }
        // A photo counts only if the camera reported RESULT_OK and left a non-empty file at
        // takeImageFile.
        if (resultCode == RESULT_OK && takeImageFile != null && takeImageFile.length() > 0)
        {
            // Direct shots answer with the new photo alone; from the grid the photo joins the
            // selection (single mode: replaces it).
            if (directPhoto || !imagePicker.isMultiMode())
            {
                imagePicker.clearSelectedImages();
            }
            // itemFromFile reads the new photo's size and dimensions from disk.
            imagePicker.addSelectedImageItem(itemFromFile(takeImageFile), true);
            finishPick();
        } else if (directPhoto)
        {
            // Direct mode has nothing else to show, so a cancelled or empty shot ends it; grid
            // mode stays open.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asked for one permission, so only the first result is checked; an empty
        // array counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE)
        {
            if (granted)
            {
                new LoadImagesTask().execute();
            } else
            {
                // After a refusal the grid stays empty, apart from the camera cell when it is
                // shown.
                Toast.makeText(this, "权限被禁止，无法选择本地图片", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA)
        {
            if (granted)
            {
                takePicture();
            } else
            {
                Toast.makeText(this, "权限被禁止，无法打开相机", Toast.LENGTH_SHORT).show();
                if (directPhoto)
                {
                    finish();
                }
            }
        }
    }

    private ImageItemT itemFromFile(File file)
    {
        ImageItemT item = new ImageItemT();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        item.mimeType = "image/jpeg";
        // In seconds, like the DATE_ADDED values that gallery items carry.
        item.addTime = System.currentTimeMillis() / 1000;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        item.width = options.outWidth;
        item.height = options.outHeight;
        return item;
    }

    /**
     * 裁剪：取图片中间与 focusWidth × focusHeight 同比例的最大区域，缩到不超过该尺寸，另存为新文件。
     * An image that cannot be read or saved is returned as it is.
     */
    private ImageItemT crop(ImageItemT src)
    {
        int focusWidth = imagePicker.getFocusWidth();
        int focusHeight = imagePicker.getFocusHeight();
        // A zero or negative target size leaves the image as it is.
        if (focusWidth <= 0 || focusHeight <= 0)
        {
            return src;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return src;
        }
        // Doubles the sample size while the halved image still covers the target both ways:
        // 4000×3000 with an 800×800 target stops at 2 and decodes about 2000×1500.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= focusWidth && options.outHeight / (sample * 2) >= focusHeight)
        {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.path, options);
        if (bitmap == null)
        {
            return src;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropWidth = w;
        // Takes the full width at the target ratio, or the full height if that is too tall:
        // 2000×1500 with 800×800 first gives 2000 high, then falls back to 1500×1500. The long
        // cast keeps w × focusHeight from overflowing int.
        int cropHeight = (int) ((long) w * focusHeight / focusWidth);
        if (cropHeight > h)
        {
            cropHeight = h;
            cropWidth = (int) ((long) h * focusWidth / focusHeight);
        }
        // The crop is centred: in that example the left edge is (2000 - 1500) / 2 = 250 and the
        // top is 0.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight);
        // Scales to exactly focusWidth × focusHeight only when the crop is wider than the target;
        // smaller crops keep their size.
        if (cropWidth > focusWidth)
        {
            cropped = Bitmap.createScaledBitmap(cropped, focusWidth, focusHeight, true);
        }
        File file = newPictureFile("CROP_");
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            // Written as JPEG at quality 90 to a new CROP_ file, and the source file is left
            // untouched.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e)
        {
            e.printStackTrace();
            // A file that cannot be opened for writing leaves the pick uncropped; the finally
            // block still closes any opened stream.
            return src;
        } finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                } catch (IOException ignored)
                {
                }
            }
        }
        // The returned item describes the new file, with its measured size and dimensions.
        return itemFromFile(file);
    }

    // ---- 网格 ----

    private class ImageGridAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // One extra cell sits at the front when the camera entry is shown.
            return images.size() + (imagePicker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position)
        {
            if (imagePicker.isShowCamera())
            {
                // null marks the camera cell for getView.
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.imagepick_item_image, parent, false);
                // Each cell is itemSize tall, the width worked out in onCreate.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
            }
            ImageView ivThumb = (ImageView) convertView.findViewById(R.id.imagepick_iv_thumb);
            CheckBox cbCheck = (CheckBox) convertView.findViewById(R.id.imagepick_cb_check);
            TextView tvCamera = (TextView) convertView.findViewById(R.id.imagepick_tv_camera);
            ImageItemT item = (ImageItemT) getItem(position);
            // A recycled cell may have shown either kind, so both branches set the visibility of
            // all three views.
            if (item == null)
            {
                tvCamera.setVisibility(View.VISIBLE);
                ivThumb.setVisibility(View.GONE);
                cbCheck.setVisibility(View.GONE);
                return convertView;
            }
            tvCamera.setVisibility(View.GONE);
            ivThumb.setVisibility(View.VISIBLE);
            // Checkboxes appear only in multi mode, and their state comes from the shared
            // selection, so notifyDataSetChanged refreshes them.
            cbCheck.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
            cbCheck.setChecked(imagePicker.isSelect(item));
            // Thumbnails are requested at itemSize square through the configured ImageLoader.
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, ivThumb, itemSize, itemSize);
            return convertView;
        }
    }
}
