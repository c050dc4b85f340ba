/*
 * Backs a draggable grid of picked images with at most four tiles. While fewer than four images
 * are held, one extra trailing tile shows the add-picture icon. Each image tile has a delete
 * control that removes the entry in place. Drag-and-drop reordering from DragSortAdapter moves
 * entries inside the same list. The list passed in is used directly rather than copied, so
 * removals and reorders change the caller's list. Loaded bitmaps go through loadBitmap, which
 * rotates them according to their EXIF orientation.
 */
package so.shanku.cloudbusiness.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.widget.dgsort.DragSortAdapter;
import so.shanku.cloudbusiness.widget.dgsort.MyReorderArray;

public class ImageShowAdapter extends DragSortAdapter {
    private Activity mcontext;
    private SharedPreferences sp;
    /**
     * Held alongside sp without being read or written anywhere in this class.
     */
    private String prefStr;
    /**
     * The initial empty list is replaced by whatever the constructor or setData receives, which
     * may be null.
     */
    private List<ImageItemT> mDataList = new ArrayList<>();
    private ImagePicker imagePicker;
    /**
     * Never read here; the add tile is decided by isShowAddItem instead.
     */
    private Boolean isShowAdd = true;

    /***
     * 构造器
     * @param context 上下文
     * @param dataList 数据源
     */
    public ImageShowAdapter(Activity context, List<ImageItemT> dataList, ImagePicker imagePicker) {
        this.mcontext = context;
        this.mDataList = dataList;
        this.imagePicker = imagePicker;
    }

    /**
     * 替换数据源并刷新
     */
    public void setData(List<ImageItemT> data) {
        // The list is stored as given, not copied, so later edits by the caller show up after the
        // next refresh.
        mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取图片数量
     */
    @Override
    public int getCount() {
        // Four is the cap: with four images no add tile is counted. Fewer images get one extra
        // slot for the add tile; for example, two images give a count of 3, with the add tile at
        // position 2. A null list yields just the add tile.
        if (mDataList == null) {
            return 1;
        } else if (mDataList.size() == 4) {
            return 4;
        } else {
            return mDataList.size() + 1;
        }
    }


    @Override
    public Object getItem(int position) {
        // With exactly four images every position maps straight to an entry, because there is no
        // add tile.
        if (mDataList != null && mDataList.size() == 4) {
            return mDataList.get(position);
        }

        // Outside the 4-image case, a position maps to the entry at the same index; the trailing
        // add tile and positions past the list give null.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }

        return null;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so no state
        // carries over between positions.
        View item = View.inflate(mcontext, R.layout.item_publish, null);
        final ImageView imageIv = (ImageView) item.findViewById(R.id.item_grid_image);
        TextView textView = (TextView)item.findViewById(R.id.item_grid_image_delete);

        // The add tile keeps the delete control in the visibility set by the layout; only image
        // tiles make it visible.
        if (isShowAddItem(position)) {
            imageIv.setImageResource(R.mipmap.img_add_pic);

        } else {
            final ImageItemT item1 = mDataList.get(position);

            //新增删除按钮
            textView.setVisibility(View.VISIBLE);


            // On completion, the bitmap from Universal Image Loader is passed through loadBitmap
            // so that its EXIF orientation is applied before it is shown.
            ImageLoader.getInstance().loadImage(item1.path, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    super.onLoadingComplete(imageUri, view, bitmap);

                    // 生成一个并改变角度的新的包含本来图片信息的bitmap

                    Bitmap bitmap1 = loadBitmap(item1.path,bitmap);
                    imageIv.setImageBitmap(bitmap1);
                }
            });

            // A second load into the same ImageView, made through the picker's own loader at 200
            // by 200.
            imagePicker.getImageLoader().displayImage(mcontext, item1.path, imageIv, 200, 200); //显示图片
            //监听图片移除事件
            textView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Uses the position captured when this view was built. Removing the entry
                    // shifts the later entries down one index, and notifyDataSetChanged rebuilds
                    // the views so their captured positions match again.
                    mDataList.remove( position);
                    notifyDataSetChanged();
                }
            });
        }
        return item;
    }

    /**
     * The add tile is the slot just past the last image. For example, with three images, position
     * 3 is the add tile. With four images the count is also four, so no position ever reaches it.
     */
    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }



    //拖动排序要重写的方法
    @Override
    public MyReorderArray getReorderArray() {
        // Sized from getCount, so the add tile is included when fewer than four images are held.
        return new MyReorderArray(getCount());
    }


    //拖动排序要重写的方法
    @Override
    public int getDataListSize() {
        // Unlike getCount, this counts only real images and leaves out the add tile.
        return mDataList.size();
    }



    /***
     * 拖动之后交换位置
     * @param dragPosition 拖动的元素
     * @param  dropPosition 被交换元素
     */
    @Override
    public void onReOrderContent(int dragPosition, int dropPosition) {
        // 这不是一个数组！这是ArrayList;
        // 我们移除并重新添加了元素;
        ImageItemT aa = mDataList.remove(dragPosition);
        mDataList.add(dropPosition, aa);
        notifyDataSetChanged();
    }




//下面针对图片反转做了处理

    /**
     * 加载图片对应的bitmap ，并对90,180,270度进行反转
     * @return 加载好的图片
     */
    public static Bitmap loadBitmap(String imgpath, Bitmap mbmp) {
        // Stays null when the file cannot be read as EXIF, in which case the angle stays 0 and the
        // bitmap is returned as is.
        ExifInterface exifInterface = null;
        int digree = 0;
            try {
                exifInterface = new ExifInterface(imgpath);
            } catch (IOException e) {
            e.printStackTrace();
            }
            if (exifInterface != null) {
                // 读取图片中相机方向信息
                int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        -1);
                Log.d("VV",ori+"相机中照片的方向为");
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        digree = 90;
                        Log.d("VV","检测到图片偏了90度");
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        digree = 180;
                        Log.d("VV","检测到图片偏了180度");
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        digree = 270;
                        Log.d("VV","检测到图片偏了270度");
                        break;
                }
            }else {
                Log.d("VV","exif的值为： null");
            }
        // Rotation produces a new bitmap, filtered, with the width and height swapped for 90 and
        // 270 degrees. Without a rotation, the same bitmap object is returned.
        if (digree != 0){
            // 旋转图片
            Matrix matrix = new Matrix();
            matrix.postRotate(digree);
            mbmp = Bitmap.createBitmap(mbmp,0, 0, mbmp.getWidth(), mbmp.getHeight(), matrix,true);
        }
        return mbmp;
    }


}
